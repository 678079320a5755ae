/*
 * Command-line front end to the native drvmgr library: "upgrade <path>" or "restore" runs the
 * matching native call and prints its boolean result, and any other input prints nothing.
 */
package com.alroza.utility;

public class DriverManager {
	static{
		System.loadLibrary("drvmgr");
	}
	
	public static void main(String[] args){
		if( 0 == args.length ) return;
		
		if(args[0].equals("upgrade") && args.length > 1){
			System.out.print(new DriverManager().upgrade(String.valueOf(args[1])));
		}else if(args[0].equals("restore")){
			System.out.print(new DriverManager().restore());
		}
	}
	
	public native boolean upgrade( String fullpath );
	public native boolean restore( );

}
