/*
 * Wraps android.util.Log at five levels under one fixed tag, prefixing each message with the fully
 * qualified class and method that called the wrapper, read from a fresh stack trace.
 */
package com.telnotix.util;

import android.util.Log;

public class AppLog2 {

	private static final String TAG = "DemoShop";

	public static void verbose(String msg ) {
		Log.v(TAG, formatWithCaller(msg));
	} 

	public static void verbose(String msg, Throwable tr) {
		Log.v(TAG, formatWithCaller(msg), tr);
	} 

	public static void debug( String msg) {
		Log.d(TAG, formatWithCaller(msg));
	}
	public static void debug(String msg, Throwable tr) {
		Log.d(TAG, formatWithCaller(msg), tr);
	} 

	public static void info( String msg) {
		Log.i(TAG, formatWithCaller(msg));
	}
	public static void info(String msg, Throwable tr) {
		Log.i(TAG, formatWithCaller(msg), tr);
	} 

	public static void error( String msg) {
        Log.e(TAG, formatWithCaller(msg));
	}

	public static void warn(String msg) {
		Log.w(TAG, formatWithCaller(msg));
	}
	public static void warn(String msg, Throwable tr) {
		Log.w(TAG, formatWithCaller(msg), tr);
	}
	public static void warn(Throwable tr) {
		// An empty message leaves the text ending in "(): ", so the throwable's stack trace
		// carries all the detail.
		Log.w(TAG, formatWithCaller(""), tr);
	}
	
	public static void error( String msg, Throwable tr) {
        Log.e(TAG, formatWithCaller(msg), tr);
	}
 
	
	//get method and class 
	protected static String formatWithCaller(String msg) {  
		// index 2 is the code that called the logging method
		StackTraceElement e = new Throwable().fillInStackTrace()
				.getStackTrace()[2];
	    // Frame 0 is this method and frame 1 the wrapper, so the depth holds only when this is
	    // called straight from a wrapper above; debug("x") inside com.pkg.Foo.bar logs
	    // "com.pkg.Foo.bar(): x".
	    return e.getClassName() +"."+ e.getMethodName() + "(): " + msg; 

	}

}
