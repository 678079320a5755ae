/*
 * Shuts down a Linux host by starting ./bin/shutdown.sh from the working directory. Map entries
 * become "key=value" strings, and when any are present they replace the whole environment of the
 * script. The result is true once the process starts and false if starting it throws.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class ShutdownLinux implements Shutdown {
	private static ShutdownLinux shutdown;
	
	public static ShutdownLinux getInstance( ) {
		if( shutdown == null ) {
			shutdown = new ShutdownLinux( ) ;
		}
		return shutdown;
	}
	
	private ShutdownLinux( ) {
		//singleton
	}
	
	@Override
	public boolean invoke( Map<String, String> params ) {
		ArrayList<String> paramList = new ArrayList<String>( );
		for( String key : params.keySet() ) {
			paramList .add( key + "=" + params.get( key ) );
		}
		
		boolean result = false;
		String[] paramArray = new String[ paramList .size( ) ];
		for( int i = 0; i < paramArray.length; i ++) {
			paramArray[ i ] = paramList .get( i );
		}
		
		try {
			Logger.println( 1, "shutdown.sh is invoking." );
			// An empty map uses the overload that keeps the inherited environment; an empty array
			// would leave the script with no variables.
			if( paramArray.length == 0 ){
				Runtime.getRuntime( ).exec( "./bin/shutdown.sh" );
			} else {
				Runtime.getRuntime( ).exec( "./bin/shutdown.sh", paramArray );
			}
			// The method does not wait for the script to finish.
			result = true;
		} catch ( IOException e) {
			Logger.println( e );
			result = false;
		} catch( Exception e ){
			Logger.println( e );
			result = false;
		}
		return result;
	}
}
