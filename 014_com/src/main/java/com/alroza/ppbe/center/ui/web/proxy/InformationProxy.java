package com.alroza.ppbe.center.ui.web.proxy;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.os.OperationSystem;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Gives the centre's about page its version, the host's name and address and the operating
 * system. Each getter reads the current value, so a proxy may be kept across requests.
 */
public class InformationProxy {

	/** The program's version, e.g. "1.2.2". */
	public String getCenterVersion() {
		return AppConstants.VERSION;
	}

	/** The host name in capitals, or "" when the host can't be resolved. */
	public String getHostname() {
		try {
			return InetAddress.getLocalHost().getHostName().toUpperCase();
		} catch (UnknownHostException ex) {
			Logger.println(3, "can't get the hostname for computer");
			Logger.println(ex);
			return "";
		}
	}

	/** The host's IP address as the network information last found it. */
	public String getAddress() {
		return LocalNetworkInfo.getInstance().getLocalhostIpContent();
	}

	/** The operating system's name. */
	public String getOsName() {
		return OperationSystem.getOsName();
	}

	/** The Windows version with its service pack level when there is one. */
	public String getWindowsVersion() {
		String version = System.getProperty("os.version");
		String patch = System.getProperty("sun.os.patch.level", "");
		if (patch.isEmpty() || patch.equalsIgnoreCase("unknown")) {
			return version;
		}
		return version + " " + patch;
	}

	/** The Linux kernel or macOS version. */
	public String getUnixVersion() {
		return System.getProperty("os.version");
	}
}
