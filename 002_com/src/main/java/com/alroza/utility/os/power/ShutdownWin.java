/*
 * Requests shutdown through a native method from the "shutdown" library, loaded at class
 * initialization; getInstance makes one shared instance and logs it on every call.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;

public class ShutdownWin
	implements Shutdown {
	
	private static ShutdownWin shutdown;
	
	static {
		System.loadLibrary("shutdown");		
	}
	
	private ShutdownWin() {
		
	}
	
	public native boolean invoke();
	
	public static ShutdownWin getInstance() {
		if ( shutdown == null ) {
			shutdown = new ShutdownWin();
		}
		Logger.println("Shutdown Win: getShutdown object: " + shutdown);
		return shutdown;
	}
}
