package cn.fennorix.zxingportrait.camera.config;

import android.hardware.Camera;

/**
 * Opens the camera to scan with.
 */
public interface CameraInterface {

    /** The opened camera, or null when there is none. */
    Camera open();
}
