/*
 * Detects Windows Vista or later: os.name must start with "Windows", and os.version must compare
 * as a string at or above "6.0", so "6.1" passes and "5.1" fails.
 */
package com.alroza.utility;

public class OperationSystem {
	final static String WIN_NT = "Windows NT";
	final static String WIN_2000 = "Windows 2000";
	final static String WIN_XP = "Windows XP";
	final static String WIN_2003 = "Windows Server 2003";
	final static String WIN_VISTA = "Windows Vista";
	final static String WIN_2008 = "Windows Server 2008";
	
	public static boolean isVistaAndLater(){
		if( !System.getProperty("os.name").startsWith("Windows") )
			return false;
		
		if(System.getProperty("os.version").compareTo("6.0") >= 0 )
			return true;
		
		return false;
	}
}
