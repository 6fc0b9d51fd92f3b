/*
 * A ConfirmDialog with a fixed tip title and delete-pictures message, whose cancel button already
 * dismisses it.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.view.View;

import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * Asks to confirm deleting the chosen pictures; cancel closes it, the caller sets confirm.
 */
public class AlbumDeleteDialog extends ConfirmDialog {

    public AlbumDeleteDialog(Context context) {
        super(context, context.getString(R.string.tip), context.getString(R.string.sk_album_delete_tips));
        // Only cancel is wired; confirm has no click until the caller sets one.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
