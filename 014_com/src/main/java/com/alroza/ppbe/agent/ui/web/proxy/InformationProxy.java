package com.alroza.ppbe.agent.ui.web.proxy;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.UpsDevice;
import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;
import com.alroza.ppbe.agent.database.model.field.DiagnosticType;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceDiagnostics;
import com.alroza.ppbe.agent.database.service.DbDeviceDiagnosticsService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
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

	private static DbDeviceDiagnostics diagnostics(DiagnosticType type) {
		return SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class).getDbDeviceDiagnostics(type);
	}

	/**
	 * The UPS's test state: 1 while a battery test runs, 2 while a runtime calibration runs (as
	 * the running core's self test state and the stored calibration record say), else 0.
	 */
	public int getState() {
		UpsDevice device = new UpsDevice();
		device.init();
		if (device.isBatteryTestRunning())
			return 1;
		if (device.isRuntimeCalibrationRunning()
				|| diagnostics(DiagnosticType.RUNTIME_ESTIMATION).getResult() == DiagnosticTestResult.PROCESSING)
			return 2;
		return 0;
	}

	/** The last runtime calibration's estimated runtime in seconds; -1 when none was made. */
	public int getEstimatedRuntime() {
		DbDeviceDiagnostics d = diagnostics(DiagnosticType.RUNTIME_ESTIMATION);
		return d.getDate() != 0 ? d.getRuntimeEst() : -1;
	}

	/** The core keeps no reason that forbids a battery test, so it is allowed. */
	public boolean isTestAllowed() {
		return true;
	}

	/** The reason a battery test is forbidden: none (0), as the core keeps none. */
	public int getTestProhibitionReason() {
		return 0;
	}

	/** The core keeps no reason that forbids a runtime calibration, so it is allowed. */
	public boolean isCalibrationAllowed() {
		return true;
	}

	/** The reason a runtime calibration is forbidden: none (0), as the core keeps none. */
	public int getCalibrationProhibitionReason() {
		return 0;
	}

	/** When the last runtime calibration was made (ms); 0 when none was. */
	public long getCalibrationTime() {
		return diagnostics(DiagnosticType.RUNTIME_ESTIMATION).getDate();
	}

	/** The last runtime calibration's result: 3 aborted, 4 finished, 5 incomplete, else 0. */
	public int getCalibrationStatus() {
		switch (diagnostics(DiagnosticType.RUNTIME_ESTIMATION).getResult()) {
		case ABORTED:
			return 3;
		case PASSED:
		case FINISH:
			return 4;
		case FAILED:
		case INCOMPLETE:
			return 5;
		default:
			return 0;
		}
	}

	/** When the last battery test was made (ms); 0 when none was. */
	public long getBatteryTestTime() {
		return diagnostics(DiagnosticType.BATTERY_TEST).getDate();
	}

	/** The last battery test's result: 4 passed, 5 failed, 6 finished, 7 aborted or incomplete, else 0. */
	public int getBatteryTestStatus() {
		switch (diagnostics(DiagnosticType.BATTERY_TEST).getResult()) {
		case PASSED:
			return 4;
		case FAILED:
			return 5;
		case FINISH:
			return 6;
		case ABORTED:
		case INCOMPLETE:
			return 7;
		default:
			return 0;
		}
	}

	/** Whether the UPS's information is at hand: the running core talks to the UPS. */
	public boolean isAvailable() {
		return isCommunicationEstablished();
	}
}
