/*
 * Registers a default camera-open interface plus two implementation class names, both keyed to the
 * Gingerbread API level, through the shared implementation manager base class.
 */
package cn.fennorix.zxingportrait.camera.config;

import android.os.Build;

import cn.fennorix.zxingportrait.common.ImplementationManager;

public final class CameraInterfaceRegistry extends ImplementationManager<CameraInterface> {

	public CameraInterfaceRegistry() {
		super(CameraInterface.class, new DefaultCameraInterface());
		
		addImplementation(Build.VERSION_CODES.GINGERBREAD, "com.google.zxing.client.android.camera.open.GingerbreadOpenCameraInterface");	
		addImplementation(Build.VERSION_CODES.GINGERBREAD, "cn.fennorix.zxingprotrait.camero.open.GingerbreadOpenCameraInterface");	
	}
	
}
