package com.alroza.ppbe.slave.ui.web.proxy;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Gives the client's Struts screens the program's version, the host's name and address, the
 * operating system and the network group. Each getter reads the current value, so a proxy may be
 * kept across requests.
 */
public class InformationProxy {

	/** True when the system offers to hibernate. */
	public boolean isHibernateSupported() {
		return FeatureFactory.getFeature().isHibernateSupport();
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

	/** The program's version, e.g. "1.2.2". */
	public String getClientVersion() {
		return AppConstants.VERSION;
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

	/** The network group; the client belongs to none, so this is empty. */
	public String getNetworkGroup() {
		return "";
	}

	/**
	 * A shutdown warning is supported when the outlet that feeds this computer has an off delay that
	 * the client has read from its device.
	 */
	public boolean isShutdownWarningSupported() {
		return SlaveContext.getInstance().getChannelSetting().getOutletStatus().isOutletSettingEverFinished();
	}

	/** The warning is needed when this computer needs longer to shut down than that outlet waits before it turns off. */
	public boolean isShutdownWarningNeeded() {
		return SlaveContext.getInstance().getChannelSetting().getOutletStatus().isShutdownTimeNotEnough();
	}

	/**
	 * The warning is suppressed when the client itself keeps the outlet from turning off before this
	 * computer has shut down (the system setting that prevents an insufficient OS shutdown time).
	 */
	public boolean isShutdownWarningSuppressed() {
		return SlaveContext.getInstance().getSystemPreference().isPreventOSShutTimeInsufficient();
	}

	/** Whether the client reaches power supply 1's device of that role and has its status. */
	private static boolean connected(int role) {
		return new com.alroza.ppbe.slave.core.channel.ChannelSetting(1, role).getConnection().isConnected();
	}

	/** Whether that device has its link to the UPS (its local communication). */
	private static boolean local(int role) {
		com.alroza.ppbe.slave.database.model.filedb.DbDevice device = com.alroza.ppbe.slave.web.util.SpringUtilClient
				.getBean(com.alroza.ppbe.slave.database.service.DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(1, role);
		return com.alroza.ppbe.slave.web.util.SpringUtilClient.getBean(com.alroza.ppbe.slave.database.service.DbDevicePropertyService.class)
				.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), 1).isLocalCommunicationEstablished();
	}

	/** Whether the master device's information was retrieved. */
	public boolean isMasterDeviceConnected() {
		return connected(1);
	}

	/** Whether the slave device's information was retrieved. */
	public boolean isSlaveDeviceConnected() {
		return connected(2);
	}

	/** Whether the slave parallel device's information was retrieved. */
	public boolean isSlaveParallelDeviceConnected() {
		return connected(3);
	}

	/** Whether the master device reaches its UPS. */
	public boolean isMasterDeviceUpsReachable() {
		return local(1);
	}

	/** Whether the slave device reaches its UPS. */
	public boolean isSlaveDeviceUpsReachable() {
		return local(2);
	}

	/** Whether the slave parallel device reaches its UPS. */
	public boolean isSlaveParallelDeviceUpsReachable() {
		return local(3);
	}

	/** Power supply 1 as the power supply information area reads it (its summary twin). */
	private static com.alroza.ppbe.slave.web.model.powerSupplyInfo.InformationProxy summary() {
		return new com.alroza.ppbe.slave.web.model.powerSupplyInfo.InformationProxy(1);
	}

	/** Whether the master device's link was ever established. */
	public boolean isMasterDeviceEverEstablished() {
		return summary().isMasterDeviceEverEstablished();
	}

	/** Whether the automatic match is ready to be shown. */
	public boolean isAutoMatchReady() {
		return summary().isAutoMatchReady();
	}

	/** Whether the master device's outlet gives no output. */
	public boolean isMasterDeviceOutletNoOutput() {
		return summary().isOutletNoOutput();
	}

	/** Whether the slave device's outlet gives no output. */
	public boolean isSlaveDeviceOutletNoOutput() {
		return summary().isSlaveDeviceOutletNoOutput();
	}

	/** Whether the slave parallel device's outlet gives no output. */
	public boolean isSlaveParallelDeviceOutletNoOutput() {
		return summary().isSlaveParallelDeviceOutletNoOutput();
	}
}
