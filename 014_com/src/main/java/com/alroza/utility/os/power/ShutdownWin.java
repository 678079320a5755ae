/*
 * Shuts down Windows through a native method from the "shutdown" library, loaded when the class
 * initializes. The map given to invoke is ignored, and the native result is returned unchanged.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;

import java.util.Map;

public class ShutdownWin implements Shutdown {
	static {
		// If the library is missing, the first use of the class throws UnsatisfiedLinkError.
		System.loadLibrary( "shutdown" );
	}
	public native boolean invoke( );
	
	private static ShutdownWin shutdown;
	
	public static ShutdownWin getInstance( ) {
		if( shutdown == null ) {
			shutdown = new ShutdownWin( );
		}
		// Logs the instance on every call, not only when it is created.
		Logger.println( "Shutdown Win: getShutdown object: " + shutdown );
		return shutdown;
	}
	
	private ShutdownWin( ) {
		//singleton
	}

	@Override
	public boolean invoke( Map<String, String> params ) {
		Logger.println( 1, "shutdownWin is invoking." );
		return invoke( );
	}

}
