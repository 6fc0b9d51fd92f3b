/*
 * Built like ConfirmDialog from its own layout, but the two buttons are containers with separate
 * label fields, and each button is reachable under two names.
 */
package com.telnotix.component.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * Asks the user to choose between two buttons: by default leave or go on (after a partial
 * shipment); the labels can be set. leaveButton and cancelButton are one button, continueButton and
 * confirmButton the other.
 */
public class ConfirmDialog3 extends Dialog {

    public TextView titleView;
    public TextView messageView;
    public View cancelButton;
    public View confirmButton;
    public View leaveButton;
    public View continueButton;
    public TextView cancelLabel;
    public TextView confirmLabel;

    public ConfirmDialog3(Context context, String title, String message) {
        super(context);
        // Must precede setContentView, as window features cannot be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm3);
        titleView = (TextView) findViewById(R.id.tv_confirm3_title);
        messageView = (TextView) findViewById(R.id.tv_confirm3_message);
        // Both names point at one view, so a click set through leaveButton replaces one set
        // through cancelButton and the other way round.
        cancelButton = leaveButton = findViewById(R.id.ll_confirm3_cancel);
        confirmButton = continueButton = findViewById(R.id.ll_confirm3_ok);
        // The labels are the text inside the buttons; change these, not the buttons, to relabel.
        cancelLabel = (TextView) findViewById(R.id.tv_confirm3_cancel);
        confirmLabel = (TextView) findViewById(R.id.tv_confirm3_ok);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
    }
}
