/*
 * Builds a title-less dialog from the dialog_image_picker layout and exposes the camera and album
 * views as public fields; only the cancel view is wired here, and all it does is dismiss.
 */
package com.telnotix.component.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * Asks where a picture comes from: the camera or the album. The caller sets both clicks.
 */
public class ImagePickerDialog extends Dialog {

    public View cameraButton;
    public View albumButton;

    public ImagePickerDialog(Context context) {
        super(context);
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_picker);
        cameraButton = findViewById(R.id.tv_picker_camera);
        albumButton = findViewById(R.id.tv_picker_album);
        findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
