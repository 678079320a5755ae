/*
 * Answers questions about the host system for FeatureFactory and other callers. Most checks read
 * the JVM's os.name and os.version properties; the virtual appliance check reads
 * etc/config.properties once and caches the answer in two public static fields, while the vMA and
 * MacBook checks start external commands and read their output. Unrecognised newer Windows
 * versions are named by asking NetworkInfo for the version number and edition.
 */
package com.alroza.utility.os;

import com.alroza.utility.Logger;
import com.alroza.utility.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class OperationSystem {

	static final String WIN_98 = "Windows 98";
	static final String WIN_NT = "Windows NT";
	static final String WIN_2000 = "Windows 2000";
	static final String WIN_XP = "Windows XP";
	static final String WIN_2003 = "Windows Server 2003";
	static final String WIN_VISTA = "Windows Vista";
	static final String WIN_2008 = "Windows Server 2008";
	static final String WIN_7 = "Windows 7";
	public static final String WIN_8 = "Windows 8";
	public static final String WIN_8_1 = "Windows 8.1";
	public static final String WIN_10 = "Windows 10";
	public static final String WIN_2012 = "Windows Server 2012";
	public static final String WIN_2012_R2 = "Windows Server 2012 R2";
	public static final String WIN_NEW = "Windows (newer than Windows 8)";
	public static final String WIN_NEW_SERVER = "Windows Server (newer than Windows Server 2012)";

	public static final int TYPE_WINDOWS = 0;
	public static final int TYPE_LINUX = 1;

	/**
	 * Set once isVirtualAppliance has attempted its read, after which that method only returns
	 * isVirtualApplianceFlag.
	 */
	public static boolean everRead = false;
	public static boolean isVirtualApplianceFlag = false;

	/**
	 * 
	 * @return true if the operation system is Windows Vista and newer
	 */
	public static boolean isVistaAndLater() {
		double OSVersionNumber = 0d;

		if (!System.getProperty("os.name").startsWith("Windows")) {
			return false;
		}

		String osVersion = System.getProperty("os.version");
		try {
			// Example: "6.1" parses to 6.1 and passes the 6.0 threshold below, while "5.1" does
			// not.
			OSVersionNumber = Double.parseDouble(osVersion);
		} catch (NumberFormatException e) {
			// Version not a plain number: fall back to comparing the text
			return osVersion.compareTo("6.0") >= 0;
		}

		if (OSVersionNumber >= 6.0)
			return true;
		else
			return false;
	}

	public static String getOsName() {
		String osName = System.getProperty("os.name");
		// Only the placeholder name "Windows NT (unknown)" triggers the lookup; every other name,
		// Windows or not, is returned as the JVM reports it.
		if (!isWindows() || !isUnknowWinOS()) {
			return osName;
		}
		NetworkInfo info = new NetworkInfo();
		String versionNumber = info.getWindowsVersionNumber();
		// Version "6.2" maps to Server 2012 or Windows 8 and "6.3" to 2012 R2 or 8.1 depending on
		// edition; e.g. a server reporting "6.3" becomes "Windows Server 2012 R2", and unmatched
		// numbers get the generic newer name.
		if (info.isServerEdition()) {
			if (versionNumber.equals("6.2")) {
				osName = WIN_2012;
			} else if (versionNumber.equals("6.3")) {
				osName = WIN_2012_R2;
			} else {
				osName = WIN_NEW_SERVER;
			}
		} else {
			if (versionNumber.equals("6.2")) {
				osName = WIN_8;
			} else if (versionNumber.equals("6.3")) {
				osName = WIN_8_1;
			} else if (versionNumber.equals("10.0")) {
				osName = WIN_10;
			} else {
				osName = WIN_NEW;
			}
		}
		return osName;
	}

	/**
	 * The operating system as shown to the user: the Windows name alone (it already holds the
	 * version, e.g. "Windows 10"), otherwise the name and its version, e.g. "Linux 5.15.0".
	 */
	public static String getOperatingSystem() {
		if (isWindows()) {
			return getOsName();
		}
		return getOsName() + " " + System.getProperty("os.version");
	}

	public static boolean isUnknowWinOS() {
		return System.getProperty("os.name").equals("Windows NT (unknown)");
	}

	public static boolean isLinux() {
		return System.getProperty("os.name").startsWith("Linux");
	}

	public static boolean isWindows() {
		return System.getProperty("os.name").startsWith("Windows");
	}

	/**
	 * Show if current OS is Mac OS X
	 * @return true if the operation system is Mac OS X
	 */
	public static boolean isMacOSX() {
		return System.getProperty("os.name").contains("Mac OS X");
	}
	
	public static boolean isEsx() {
		// ESX hosts are detected by a Linux kernel version string ending in "ESX", matched
		// case-sensitively.
		if (isLinux())
			return System.getProperty("os.version").endsWith("ESX");
		else
			return false;
	}

	public static boolean isWindows98() {
		return System.getProperty("os.name").equalsIgnoreCase(WIN_98);
	}

	public static boolean isVirtualAppliance() {
		if (everRead)
			return isVirtualApplianceFlag;

		// Relative path, so it is resolved against the process working directory.
		String configPathName = "etc/config.properties";
		String attrName = "isVirtualAppliance";

		/*
		 * We must record this value at first read. We do not need to read it again.
		 */
		everRead = true;

		Properties propFileReader = new Properties();
		BufferedInputStream inputStream = null;

		try {
			inputStream = new BufferedInputStream(new FileInputStream(configPathName));
			// A missing file, or a missing isVirtualAppliance key that leaves valueString null,
			// ends in the catch below and the method returns false; because everRead is already
			// set, later calls return the flag without retrying.
			propFileReader.load(inputStream);

			String valueString = propFileReader.getProperty(attrName);

			Logger.println(1, "Is Virtual Appliance : " + valueString);

			// Only the text "true", in any case, turns the flag on; any other value leaves it as
			// it was.
			if (valueString.toLowerCase().equals("true"))
				isVirtualApplianceFlag = true;

			inputStream.close();

			return isVirtualApplianceFlag;
		} catch (Exception e) {
			Logger.println(e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}

		return false;

	}

	public static boolean isEsxiVmaOrVA() {
		// The cached config check goes first, so the external commands of isEsxiVma run only when
		// the file does not mark a virtual appliance.
		if (isVirtualAppliance()) {
			Logger.println("OS is virtual appliance");
			return true;
		}
		if (isEsxiVma()) {
			Logger.println("OS is vma");
			return true;
		}

		return false;
	}

	public static boolean isEsxiVma() {
		if (OperationSystem.isWindows() || OperationSystem.isMacOSX())
			return false;
		
		Process macProcess = null;
		Process macProcessIssue = null;
		Process vSphereProcess = null;
		try {
			// Three probes run in turn and the first match returns true: the uname output
			// lowercased containing "vma", /etc/issue naming vSphere Management Assistant, and
			// find printing /etc/vma-release. Each process's output is read to end of stream
			// before the next starts.
			macProcess = Runtime.getRuntime().exec("/bin/uname -a");
			BufferedInputStream macInputStream = new BufferedInputStream(macProcess.getInputStream());
			StringBuffer macBuffer = new StringBuffer();
			int c = 0;
			while ((c = macInputStream.read()) != -1)
				macBuffer.append((char) c);
			macInputStream.close();
			macProcess.destroy();

			String macResult = macBuffer.toString();
			macResult = macResult.toLowerCase();
			Logger.println("OS uname: " + macResult);
			int startOffset = macResult.indexOf("vma");
			if (startOffset != -1)
				return true;

			macProcessIssue = Runtime.getRuntime().exec("/bin/cat /etc/issue");
			BufferedInputStream macInputStreamIssue = new BufferedInputStream(macProcessIssue.getInputStream());
			StringBuffer macBufferIssue = new StringBuffer();
			int d = 0;
			while ((d = macInputStreamIssue.read()) != -1)
				macBufferIssue.append((char) d);
			macInputStreamIssue.close();
			macProcessIssue.destroy();

			macResult = macBufferIssue.toString();
			startOffset = macResult.indexOf("vSphere Management Assistant");
			if (startOffset != -1)
				return true;

			vSphereProcess = Runtime.getRuntime().exec("find /etc/vma-release");
			BufferedInputStream macInputStreamvSphere = new BufferedInputStream(vSphereProcess.getInputStream());

			StringBuffer macBuffervSphere = new StringBuffer();
			int e = 0;
			while ((e = macInputStreamvSphere.read()) != -1)
				macBuffervSphere.append((char) e);
			macInputStreamvSphere.close();
			vSphereProcess.destroy();

			String macResultV = macBuffervSphere.toString();

			Logger.println("vSpherevMA: " + macResultV);

			// find prints the path followed by a newline only when the file exists, so exact
			// equality with that text is the existence test.
			if (macResultV.equals("/etc/vma-release\n"))
				return true;

		} catch (IOException e2) {

			// An I/O failure in any probe is logged and treated as not vMA.
			Logger.println(e2);
		} finally {
			// Runs even after an early return, so every process started above is closed and waited
			// for.
			release(macProcess);
			release(macProcessIssue);
			release(vSphereProcess);
		}

		return false;
	}

	public static boolean isXen() {
		// Xen kernels are recognised by an os.version ending in lowercase "xen".
		if(isLinux())
			return System.getProperty("os.version").endsWith("xen");
		else
			return false;
	}

	public static void setVirtualApplianceFlag(boolean isVA) {
		// Does not set everRead, so a later first call to isVirtualAppliance still reads the file,
		// which can only turn the flag on.
		isVirtualApplianceFlag = isVA;

	}
	
	/**
	 * Is this computer Apple MacBook?
	 * 
	 * The model would looks like "MacBookXXX"
	 * 
	 * @return true if the hardware model is a MacBook
	 */
	public static boolean isMacBook() {
		boolean result = false;

		Runtime localRuntime = Runtime.getRuntime();
		Process process = null;
		try {
			// sysctl prints the hardware model; all output lines are joined and matched
			// case-insensitively, so a model such as "MacBookPro" counts.
			process = localRuntime.exec("sysctl -n hw.model");
			InputStream stdin = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(stdin);
			BufferedReader br = new BufferedReader(isr);
			String line = null;

			StringBuffer buffer = new StringBuffer();
			while ((line = br.readLine()) != null) {
				buffer.append(line);
			}

			if(buffer.toString().toLowerCase().contains("macbook")){
				result = true;
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			release(process);
		}

		return result;
	}

	/**
	 * Closes all three process streams, destroys the process and waits for it to exit, restoring
	 * the interrupt status if the wait is interrupted; stream close failures are ignored so
	 * destruction still happens.
	 */
	private static void release(Process process) {
		if (process == null)
			return;
		try {
			process.getInputStream().close();
			process.getOutputStream().close();
			process.getErrorStream().close();
		} catch (IOException e) {
		}
		process.destroy();
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
