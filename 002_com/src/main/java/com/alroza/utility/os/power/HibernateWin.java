/*
 * Controls hibernation through native methods from the "hibernate" library, loaded once when the
 * class initializes. getInstance hands out one shared instance made on its first call, while main
 * runs the single operation named by its first argument and prints its boolean result.
 */
package com.alroza.utility.os.power;

public class HibernateWin
	implements Hibernate {
	
	private static HibernateWin hibernate;
	
	static {
		System.loadLibrary("hibernate");		
	}
		
	private HibernateWin() {
		
	}

	public native boolean supported();
	public native boolean enter(long time);
	public native boolean enable();
	public native boolean disable();
	public native boolean isEnabled();
	
	public static void main(String[] args) {
		// With no argument, or an argument matching no operation, nothing is printed.
		if ( args.length == 0 )
			return;
		
		if (args[0].equals("supported") )
			System.out.print ( new HibernateWin().supported() );
		else if (args[0].equals("enter") )
			System.out.print( new HibernateWin().enter(0));
		else if (args[0].equals("enable") )	
			System.out.print( new HibernateWin().enable());
		else if (args[0].equals("disable") )	
			System.out.print( new HibernateWin().disable());
		else if (args[0].equals("isEnabled") )
			System.out.print( new HibernateWin().isEnabled());
	}

	
	public static HibernateWin getInstance() {
		if ( hibernate == null ) {
			hibernate = new HibernateWin();
		}
		return hibernate;
	}
}
