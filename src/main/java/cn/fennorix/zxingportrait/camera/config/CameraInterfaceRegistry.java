package cn.fennorix.zxingportrait.camera.config;

import cn.fennorix.zxingportrait.common.ImplementationManager;

/**
 * Passes the interface type with a default instance; the entries below are added by fully
 * qualified class name.
 */
public final class CameraInterfaceRegistry extends ImplementationManager<CameraInterface> {

	public CameraInterfaceRegistry() {
		super(CameraInterface.class, new DefaultCameraInterface());
		
		addImplementation(9, "com.google.zxing.client.android.camera.open.GingerbreadOpenCameraInterface");	
		addImplementation(9, "cn.fennorix.zxingprotrait.camero.open.GingerbreadOpenCameraInterface");	
	}
	
}
