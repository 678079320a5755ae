/*
 * Command-line front end to the native hibernate library: the first argument (supported, enter,
 * enable, disable or isEnabled) selects one native call on a new instance, and its boolean result
 * is printed without a newline. A missing or unknown argument prints nothing.
 */
package com.alroza.utility;

public class Hibernate {
	static{
		System.loadLibrary("hibernate");
	}
	
	public static void main(String[] args){
		if( 0 == args.length ) return;
		
		if(args[0].equals("supported")){
			System.out.print(new Hibernate().supported());
		}
		else if(args[0].equals("enter")){
			System.out.print(new Hibernate().enter());
		}
		else if(args[0].equals("enable")){
			System.out.print(new Hibernate().enable());
		}
		else if(args[0].equals("disable")){
			System.out.print(new Hibernate().disable());
		}
		else if(args[0].equals("isEnabled")){
			System.out.print(new Hibernate().isEnabled());
		}
	}
	
	public native boolean supported(  );	
	public native boolean enter(  );	
	public native boolean enable(  );	
	public native boolean disable(  );	
	public native boolean isEnabled(  );	

}
