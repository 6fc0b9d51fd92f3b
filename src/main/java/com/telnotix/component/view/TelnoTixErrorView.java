/*
 * A TextView that centres its text, set after the XML attributes are applied, so it replaces any
 * gravity given in the layout.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * What a screen shows in place of an empty list: its text, centred.
 */
public class TelnoTixErrorView extends TextView {

    public TelnoTixErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
