/*
 * Loads the native shutdown library and exposes its single invoke call.
 */
package com.alroza.utility;

public class Shutdown {
	static{
		System.loadLibrary("shutdown");
	}
	public native boolean invoke(  );	
}
