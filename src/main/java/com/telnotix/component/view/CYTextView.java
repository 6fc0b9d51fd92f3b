/*
 * A plain TextView with a SetText(String) method that only forwards to setText, so it renders like
 * any TextView.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text block for longer Chinese text, such as the shop's introduction.
 */
public class CYTextView extends TextView {

    public CYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetText(String text) {
        setText(text);
    }
}
