/*
 * Answers questions about the running operating system from the JVM's os.name and os.version
 * properties, while isEsxiVma runs uname and searches its output instead. The methods are static
 * and read the properties afresh on each call.
 */
package com.alroza.utility.os;

import com.alroza.utility.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;

public class OperationSystem {
  static final String WIN_98 =     "Windows 98";
	static final String WIN_NT =     "Windows NT";
	static final String WIN_2000 =   "Windows 2000";
	static final String WIN_XP =     "Windows XP";
  static final String WIN_2003 =   "Windows Server 2003";
	static final String WIN_VISTA =  "Windows Vista";
	static final String WIN_2008 =   "Windows Server 2008";
  static final String WIN_7 =      "Windows 7";
  public static final int TYPE_WINDOWS = 0;
  public static final int TYPE_LINUX = 1;
	
	public static boolean isVistaAndLater() {
		if (!System.getProperty("os.name").startsWith("Windows")) {
			return false;
		}			

		// os.version is compared by its major number, not as text.
		String version = System.getProperty("os.version");
		int dot = version.indexOf('.');
		// For example, "6.1" yields 6 and true, and "5.1" yields 5 and false. A version with no
		// dot is parsed whole, and a non-numeric major throws NumberFormatException.
		if (Integer.parseInt(dot == -1 ? version : version.substring(0, dot)) >= 6) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static boolean isLinux() {
    return System.getProperty("os.name").startsWith("Linux");
  }

  public static boolean isWindows() {
		return System.getProperty("os.name").startsWith("Windows");
	}
  
	public static boolean isEsx() {
    if (isLinux()) {
      return System.getProperty("os.version").endsWith("ESX");
    }

    return false;
	}
  
	public static boolean isWindows98() {
		return System.getProperty("os.name").equalsIgnoreCase("Windows 98");
	}
  
  /**
   * Runs /bin/uname -a, reads all of its standard output and reports whether it contains vma in
   * any case. Windows, or any failure to start or read the command, gives false.
   */
  public static boolean isEsxiVma() {
    if (OperationSystem.isWindows()) {
      return false;
    }
      
    Process p = null;
    try {
      p = Runtime.getRuntime().exec("/bin/uname -a");
    }
    catch (IOException ex) {
      Logger.println(ex);
      return false;
    }
    
    BufferedInputStream is = new BufferedInputStream(p.getInputStream());
    
    int c = 0;
   
    StringBuffer buff = new StringBuffer();
    
    try {
      while((c = is.read()) != -1) {
        // Each byte is cast straight to a char, so only ASCII output is reproduced faithfully.
        buff.append((char) c);
      }
    }
    catch (IOException ex) {
      Logger.println(ex);
      return false;
    }
    finally {
      // The streams are closed and the process destroyed whether reading succeeded or not.
      try {
        is.close();
        p.getErrorStream().close();
        p.getOutputStream().close();
      }
      catch (IOException ex) {
        Logger.println(ex);
      }
      p.destroy();
    }

    String uname = buff.toString().toLowerCase();
    Logger.println("OS uname: " + uname);

    if (uname.indexOf("vma") == -1) {
      return false;
    }
    
    return true;
  }
	
}
