/*
 * Shows the camera preview upright and tries every preview frame for a QR code or barcode until
 * one decodes. onResume opens the camera, and the preview starts once both the camera and the
 * surface exist, whichever comes last; onPause releases the camera again. A decoded text is either
 * returned to the caller or, in sign-in mode, sent for validation and then confirmation. The
 * decoded flag is shared between the frame callback and onResponse: it stops decoding while a
 * result is being handled and reopens scanning when the server rejects the code.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.QrcodeRequest;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.AppLog2;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import cn.fennorix.zxingportrait.camera.config.CameraInterfaceRegistry;

/**
 * 扫一扫: the camera's preview, held upright, each frame read for a QR code or a barcode. With
 * "startType" 1 (from home) the code is the web admin's sign-in code: checked, then confirmed or
 * cancelled. Otherwise (from shipping) the text goes back as "shipping_num".
 */
public class MyCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, ApiCallback {

    private int startType;
    Camera camera;
    private Camera.Size previewSize;
    private SurfaceHolder holder;
    private boolean hasSurface;
    /**
     * Set once a frame decodes, so later frames are skipped; cleared only when the server answers
     * with a status other than 1.
     */
    private boolean decoded;
    /**
     * The scanned text kept between validation and the later confirm or cancel bind, which both
     * send it again.
     */
    private String code;
    private QrcodeRequest qrcodeRequest;
    /**
     * One reader reused for every frame; it is reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public void loadIntentExtras() {
        startType = getIntent().getIntExtra("startType", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_capture);
        initTopView();
        qrcodeRequest = new QrcodeRequest(this);
        qrcodeRequest.addListener(this);
        holder = ((SurfaceView) findViewById(R.id.sv_capture_preview)).getHolder();
    }

    @Override
    public void initTopView() {
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.capture_title);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A RuntimeException from opening the camera is only logged, leaving camera null, which
        // the check below handles by closing the screen.
        try {
            camera = new CameraInterfaceRegistry().build().open();
        } catch (RuntimeException e) {
            AppLog2.error("===camera===", e);
        }
        if (camera == null) {
            new MessageDialog(this, R.string.capture_no_camera).show();
            finish();
            return;
        }
        // Read once per resume; onPreviewFrame relies on this size to know how the frame bytes are
        // laid out.
        previewSize = camera.getParameters().getPreviewSize();
        // After a pause the surface can still exist, and surfaceCreated will not fire again, so
        // the preview starts here; otherwise surfaceCreated starts it later.
        if (hasSurface) {
            startPreview();
        } else {
            holder.addCallback(this);
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            AppLog2.error("===camera===", e);
        }
        // This turns only what is shown on screen; the frames given to onPreviewFrame keep the
        // sensor's orientation, which is why that method rotates them itself.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame is delivered for
            // a released camera; camera is set to null so the next onResume opens it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (!hasSurface) {
            hasSurface = true;
            // The camera can still be null here when onResume failed to open it; the preview then
            // waits for the next successful resume.
            if (camera != null) startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    /** Reads the frame turned upright (the camera's frames lie on their side). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoded) return;
        int width = previewSize.width;
        int height = previewSize.height;
        // Only the first width*height bytes are read, which is the luminance plane of the frame;
        // colour bytes are not needed for decoding.
        byte[] upright = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Turns the image a quarter turn clockwise: pixel (x, y) goes to row x, column
                // height-1-y of an image height wide. With a 4x2 frame, pixel (0,1) lands at index
                // 0 and pixel (0,0) at index 1, so the bottom-left pixel becomes the top-left one.
                upright[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are swapped here because the rotated buffer is height pixels wide and
        // width pixels tall, and the whole buffer is used as the crop.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(upright, height, width, 0, 0, height, width, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            // Runs on success and on failure alike, so no reader state carries over from one frame
            // to the next.
            reader.reset();
        }
        decoded = true;
        handleCode(result.getText());
    }

    private void handleCode(String text) {
        if (startType == 1) {
            code = text;
            // The result arrives in onResponse under the validate url.
            qrcodeRequest.validateQrcode(session, code, sid);
        } else {
            Intent data = new Intent();
            data.putExtra("shipping_num", text);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        if (response.getStatus() != 1) {
            new MessageDialog(this, response.getMessage()).show();
            // Reopens scanning, so the next frame that decodes is handled again.
            decoded = false;
        } else if (url.equals("mobile/qrcode/validate")) {
            final ConfirmDialog dialog = new ConfirmDialog(this, resources.getString(R.string.tip),
                    resources.getString(R.string.capture_login_tips));
            dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    qrcodeRequest.bindQrcode(session, code, "confirm", sid);
                }
            });
            dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The listener is removed before the cancel bind, so its response does not
                    // reach this screen while it closes.
                    qrcodeRequest.removeListener(MyCaptureActivity.this);
                    qrcodeRequest.bindQrcode(session, code, "cancel", sid);
                    finish();
                }
            });
            dialog.show();
        } else if (url.equals("mobile/qrcode/bind")) {
            // A successful confirm bind ends the scan; responses for any other url with status 1
            // are ignored.
            new MessageDialog(this, R.string.capture_login_success).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        qrcodeRequest.removeListener(this);
        super.onDestroy();
    }
}
