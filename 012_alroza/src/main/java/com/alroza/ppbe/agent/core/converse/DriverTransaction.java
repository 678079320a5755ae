/*
 * Declares the native driver calls; their library loads once, when the class initializes.
 */
package com.alroza.ppbe.agent.core.converse;

public class DriverTransaction {
	
	public native boolean start();
	public native boolean stop();
	
	public native boolean request(String command, StringBuffer reply);
	
	static {
		System.loadLibrary("ppbedrvc");
	}
}
