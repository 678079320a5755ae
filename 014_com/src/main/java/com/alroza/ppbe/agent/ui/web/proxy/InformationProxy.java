package com.alroza.ppbe.agent.ui.web.proxy;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.core.AppConstants;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Gives the Struts screens the agent's information: its version, the host's name and address,
 * the operating system and the network group. Each getter reads the current value from the
 * system, so a proxy may be kept across requests.
 */
public class InformationProxy {

	/** The program's version, e.g. "1.2.2". */
	public String getAgentVersion() {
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

	public String getOsName() {
		return OperationSystem.getOsName();
	}

	/**
	 * The Windows version with its service pack level when there is one, e.g. "6.1 Service Pack 1".
	 */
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

	/** The network group; the agent belongs to none, so this is empty. */
	public String getGroup() {
		return "";
	}

	/** True when the system offers to hibernate. */
	public boolean isHibernateSupported() {
		return FeatureFactory.getFeature().isHibernateSupport();
	}

	/** Whether the agent talks to the UPS, as the running core's self test state says. */
	public boolean isCommunicationEstablished() {
		return AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState()
				.getEstablished().value();
	}
}
