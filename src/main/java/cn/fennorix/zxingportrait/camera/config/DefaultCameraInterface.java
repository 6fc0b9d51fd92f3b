/*
 * Opens the first back-facing camera through Camera.open(), which returns null when the device has
 * none.
 */
package cn.fennorix.zxingportrait.camera.config;

import android.hardware.Camera;

/**
 * Opens the device's first back-facing camera.
 */
public class DefaultCameraInterface implements CameraInterface {

    @Override
    public Camera open() {
        return Camera.open();
    }
}
