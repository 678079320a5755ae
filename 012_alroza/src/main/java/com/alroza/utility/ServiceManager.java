/*
 * Command-line front end to the native srvmgr library for installing, starting, stopping and
 * setting auto-start of a service. The first argument selects one native call on a new instance,
 * and its boolean result is printed without a newline. Unknown commands print nothing.
 */
package com.alroza.utility;

public class ServiceManager {
	static{
		System.loadLibrary("srvmgr");
	}
	
	public static void main(String[] args){
		if( 0 == args.length ) return;
		
		if(args[0].equals("install")){
			// When the required second argument is missing, && short-circuits, so false is printed
			// and the native method is never called.
			System.out.print(args.length > 1 && new ServiceManager().install(String.valueOf(args[1])));
		}else if(args[0].equals("uninstall")){
			System.out.print(new ServiceManager().uninstall());
		}else if(args[0].equals("isInstalled")){
			System.out.print(new ServiceManager().isInstalled());
		}else if(args[0].equals("stop")){
			System.out.print(args.length > 1 && new ServiceManager().stop(String.valueOf(args[1])));
		}else if(args[0].equals("start")){
			System.out.print(args.length > 1 && new ServiceManager().start(String.valueOf(args[1])));
		}else if(args[0].equals("isRunning")){
			System.out.print(new ServiceManager().isRunning());
		}else if(args[0].equals("enableAutoStart")){
			System.out.print(args.length > 1 && new ServiceManager().enableAutoStart(String.valueOf(args[1])));
		}else if(args[0].equals("disableAutoStart")){
			System.out.print(new ServiceManager().disableAutoStart());
		}else if(args[0].equals("isAutoStart")){
			System.out.print(new ServiceManager().isAutoStart());
		}
	}
	
	
	public native boolean install(String fullpath  );	
	public native boolean uninstall(  );	
	public native boolean isInstalled(  );
	
	public native boolean stop( String serviceName );	
	public native boolean start( String displayName );	
	public native boolean isRunning(  );
	
	public native boolean enableAutoStart( String displayName );	
	public native boolean disableAutoStart( );	
	public native boolean isAutoStart( );
}
