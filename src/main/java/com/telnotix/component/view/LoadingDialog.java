/*
 * A ProgressDialog subclass that adds nothing; the static create only calls the constructor, so
 * the message and cancel behaviour are left to the caller.
 */
package com.telnotix.component.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a request is on its way.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
