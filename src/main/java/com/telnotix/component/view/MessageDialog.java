/*
 * Wraps one short Toast made at construction; the setters change that same Toast, so any gravity
 * or duration set before show applies to it.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message shown over the screen for a moment.
 */
public class MessageDialog {

    private final Toast toast;

    public MessageDialog(Context context, String message) {
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public MessageDialog(Context context, int messageId) {
        // The id is turned into text at once, so an unknown id fails here rather than at show.
        this(context, context.getString(messageId));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void show() {
        toast.show();
    }
}
