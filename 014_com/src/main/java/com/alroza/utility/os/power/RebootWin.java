/*
 * Reboots Windows through a native method from the "reboot" library, which is loaded when the
 * class initializes. The map passed to invoke is ignored, and the native result is returned
 * unchanged.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;

import java.util.Map;

public class RebootWin implements Shutdown {
	static {
		// If the library cannot be found, the first use of the class throws UnsatisfiedLinkError.
		System.loadLibrary( "reboot" );
	}
	public native boolean invoke( );
	
	private static RebootWin reboot;
	
	public static RebootWin getInstance( ) {
		if( reboot == null ) {
			reboot = new RebootWin( );
		}
		// Logs the instance on every call, not only when it is created.
		Logger.println( "Reboot Win: getReboot object: " + reboot );
		return reboot;
	}
	
	private RebootWin( ) {
		//singleton
	}

	@Override
	public boolean invoke(Map<String, String> params ) {
		Logger.println( 1, "rebootWin is invoking." );
		return invoke( );
	}

}
