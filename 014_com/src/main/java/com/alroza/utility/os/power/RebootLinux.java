/*
 * Reboots a Linux host by starting ./bin/reboot.sh, resolved against the working directory. Each
 * map entry becomes a "key=value" string, and a non-empty map is passed as the script's entire
 * environment, so the script then inherits no variables from this process.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class RebootLinux implements Shutdown {
	private static RebootLinux reboot;
	
	public static RebootLinux getInstance( ) {
		if( reboot == null ) {
			reboot = new RebootLinux( );
		}
		return reboot;
	}
	
	private RebootLinux( ) {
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
			// An empty map uses the overload that keeps the inherited environment; passing an
			// empty array would start the script with no variables at all.
			if( paramArray.length == 0 ){
				Runtime.getRuntime( ).exec( "./bin/reboot.sh" );
			} else {
				Runtime.getRuntime( ).exec( "./bin/reboot.sh", paramArray );
			}
			// True only means the process started; the method does not wait for the script or
			// check its exit code.
			result = true;
		} catch ( IOException e ) {
			Logger.println( e );
			result = false;
		} catch( Exception e ){
			Logger.println( e );
			result = false;
		}
		return result;
	}

}
