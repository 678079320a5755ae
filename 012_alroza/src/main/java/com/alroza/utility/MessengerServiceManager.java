/*
 * Command-line front end to the native msgrmgr library: the first argument names one of stop,
 * start, isRunning, enable, disable or isDisabled. The matching native method runs on a new
 * instance, and its boolean is printed with no newline.
 */
package com.alroza.utility;

public class MessengerServiceManager {
	static{
		System.loadLibrary("msgrmgr");
	}
	
	public static void main(String[] args){
		if( 0 == args.length ) return;
		
		if(args[0].equals("stop")){
			System.out.print(new MessengerServiceManager().stop());
		}
		else if(args[0].equals("start")){
			System.out.print(new MessengerServiceManager().start());
		}
		else if(args[0].equals("isRunning")){
			System.out.print(new MessengerServiceManager().isRunning());
		}
		else if(args[0].equals("enable")){
			System.out.print(new MessengerServiceManager().enable());
		}
		else if(args[0].equals("disable")){
			System.out.print(new MessengerServiceManager().disable());
		}
		else if(args[0].equals("isDisabled")){
			System.out.print(new MessengerServiceManager().isDisabled());
		}
	}
	
	public native boolean stop(  );	
	public native boolean start(  );	
	public native boolean isRunning(  );	
	public native boolean enable(  );	
	public native boolean disable(  );	
	public native boolean isDisabled(  );
	
}
