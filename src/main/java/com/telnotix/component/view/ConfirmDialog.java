/*
 * Builds a two-button confirm dialog from its layout and exposes each part as a public field, so
 * callers set the clicks, and can relabel or hide parts, after construction.
 */
package com.telnotix.component.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * Asks the user to confirm: a title, a message, and cancel and confirm buttons, whose clicks the
 * caller sets.
 */
public class ConfirmDialog extends Dialog {

    public TextView titleView;
    public TextView messageView;
    public TextView cancelButton;
    public TextView confirmButton;
    public View buttonDivider;

    public ConfirmDialog(Context context, String title, String message) {
        super(context);
        // Must come before setContentView; Android rejects window features requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.tv_confirm_title);
        messageView = (TextView) findViewById(R.id.tv_confirm_message);
        cancelButton = (TextView) findViewById(R.id.tv_confirm_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_ok);
        buttonDivider = findViewById(R.id.v_confirm_divider);
        titleView.setText(title);
        // A null or empty title hides the title view, leaving only the message.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
    }
}
