/*
 * Hibernation support on macOS. enter schedules a shell script to run after a delay, and isEnabled
 * reads the hibernatemode setting from "pmset -g". disable and enable do nothing and return false,
 * while supported always returns true. The single instance is created on the first getInstance
 * call.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HibernateMacOSX implements Hibernate{
	private static HibernateMacOSX hibernate;
	
	public static HibernateMacOSX getInstance( ) {
		if( hibernate == null ) {
			hibernate = new HibernateMacOSX( );
		}
		return hibernate;
	}
	
	private HibernateMacOSX( ) {
		//do nothing, this is a singleton class
	}
	
	@Override
	public boolean disable() {
		return false;
	}

	@Override
	public boolean enable() {
		return false;
	}

	@Override
	public boolean enter( long delay ) {
		// The task runs later on a new Timer, so enter returns true before the script starts; a
		// failed exec shows up only in the log.
		new Timer( ).schedule( new TimerTask( ) {
			@Override
			public void run( ) {
				try {
					Logger.println( 1 , "hibernate.sh is invoking." );
					Runtime.getRuntime( ).exec( "./bin/hibernate.sh" );
				} catch (IOException e) {
					Logger.println( e );
				}

			}
		}, delay );
		return true;
	}

	@Override
	public boolean isEnabled() {
		Runtime runtime = Runtime.getRuntime( );
		try {
			Process process = runtime.exec( "pmset -g" );
			InputStream inputStream = process.getInputStream( );
			InputStreamReader inputReader = new InputStreamReader( inputStream );
			BufferedReader reader = new BufferedReader( inputReader );
			try {
			String line = null;
			while( ( line = reader.readLine( ) ) != null ) {
				if( line.toLowerCase( ).contains( "hibernatemode" ) ) {
					String str[] = line.trim( ).split( "\\s+" );
					// Only a two-field line is considered; a mode other than 25 means off, and an
					// unparsable value is ignored.
					if( str.length == 2 ) {
						try {
							int hibernate = Integer.valueOf( str[ 1 ] );
							if( hibernate != 25 ){
								return false;
							}
						} catch ( Exception e ) {
						}
					}
				}
			}
			// With no hibernatemode line, or with only mode-25 lines, hibernation counts as
			// enabled; a failure to run pmset also reports true.
			return true;
			} finally {
				// Closing the reader closes the process's input stream; the output and error
				// streams are closed here as well.
				reader.close( );
				process.getOutputStream( ).close( );
				process.getErrorStream( ).close( );
			}
		} catch ( IOException e ) {
			e.printStackTrace( );
			return true;
		}
	}

	@Override
	public boolean supported() {
		return true;
	}
}
