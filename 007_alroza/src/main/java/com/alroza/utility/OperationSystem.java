/*
 * Answers whether the running JVM reports its operating system, via the os.name property, as
 * Windows Vista or Windows Server 2008.
 */
package com.alroza.utility;

public class OperationSystem {
	static final String WIN_NT = "Windows NT";
	static final String WIN_2000 = "Windows 2000";
	static final String WIN_XP = "Windows XP";
	static final String WIN_2003 = "Windows Server 2003";
	static final String WIN_VISTA = "Windows Vista";
	static final String WIN_2008 = "Windows Server 2008";
	
	/**
	 * Check the os name is Windows Vista or Windows Server 2008 or not
	 */
	 public static boolean isVistaAndLater(){
		 String osName = System.getProperty("os.name");
		 
		 // A missing property yields false rather than an exception.
		 if (osName == null){
			return false;
		 }else if(osName.equals(WIN_VISTA) || osName.equals(WIN_2008)) {
			return true;
		 }
		 return false;
    }

}
