/*
 * Gives every screen a default showMessage that opens a dialog.
 */
package com.telnotix.hamster.mvp;

import android.content.Context;

import com.telnotix.component.view.MessageDialog;

/**
 * A screen that a presenter drives. The screens implementing it are activities.
 */
public interface BaseView {

    default void showMessage(String message) {
        // The cast requires the implementor to be a Context; any other type fails here with a
        // ClassCastException.
        new MessageDialog((Context) this, message).show();
    }
}
