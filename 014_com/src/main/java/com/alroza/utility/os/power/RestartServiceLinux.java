/*
 * Restarts the service on Linux by starting ./bin/restartService.sh, resolved against the working
 * directory. True means only that the process started; a start failure is logged with its message
 * and returns false.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;

import java.io.IOException;

public class RestartServiceLinux implements RestartService {
	private static RestartServiceLinux restartService;
	
	public static RestartServiceLinux getInstance( ) {
		if( restartService == null ) {
			restartService = new RestartServiceLinux( );
		}
		return restartService;
	}

	@Override
	public boolean invoke() {
		try {
			Runtime.getRuntime( ).exec( "./bin/restartService.sh" );
		} catch (IOException e) {
			Logger.println( "invoke restart service fail: " + e.getMessage( ) );
			return false;
		}
		return true;
	}

}
