/*
 * Restarts the service on Windows by starting ./bin/restartService.cmd from the working directory.
 * getInstance logs the instance on every call. invoke returns true once the command starts, or
 * logs the message and returns false if starting it throws.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;

import java.io.IOException;

public class RestartServiceWin implements RestartService {

	private static RestartServiceWin restartService;
	
	public static RestartServiceWin getInstance( ) {
		if( restartService == null ) {
			restartService = new RestartServiceWin( );
		}
		Logger.println( "Restart Service: getRestartService object: " + restartService );
		return restartService;
	}

	@Override
	public boolean invoke() {
		try {
			Runtime.getRuntime( ).exec( "./bin/restartService.cmd" );
		} catch (IOException e) {
			Logger.println( "invoke restart service fail: " + e.getMessage( ) );
			return false;
		}
		return true;
	}

}
