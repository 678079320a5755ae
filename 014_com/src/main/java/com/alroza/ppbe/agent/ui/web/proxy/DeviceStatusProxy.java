package com.alroza.ppbe.agent.ui.web.proxy;

import com.alroza.ppbe.agent.core.StatusFlags;
import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.core.UpsDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbStatusRecordService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gives the agent's Struts screens the UPS's stored status (the running core's status rows of
 * device 1, as its status page reads them) and the stored device status records.
 */
public class DeviceStatusProxy {

	private final UpsDevice device = new UpsDevice();

	public DeviceStatusProxy() {
		device.init();
	}

	/** Whether the UPS gives the stored status of this id. */
	private static boolean available(int id) {
		DbDeviceStatus s = SpringUtilAgent.getBean(DbDeviceStatusService.class).getDbDeviceStatus(1L, id);
		return s != null && s.isAvailable();
	}

	/** Removes every stored status record, as the agent's data log clear does. */
	public static void clearAllStatusLogs() {
		SpringUtilAgent.getBean(DbStatusRecordService.class).deleteAll();
	}

	/**
	 * The status flags; the core keeps no numbered flag list (unknown, empty), and the runtime
	 * calibration is always offered, as the agent's diagnostics page does.
	 */
	public StatusFlags getStatusFlags() {
		return new StatusFlags(Collections.<Integer>emptyList(), true);
	}

	public boolean isBypassActive() {
		return device.isBypassActive();
	}

	/** The battery voltage in volts, as text; null when the UPS does not give it. */
	public String getBatteryVoltage() {
		return device.hasBatteryVoltage() ? String.valueOf(device.getBatteryVoltage() / 10.0) : null;
	}

	/** The battery voltage's limit: the core keeps none (unknown). */
	public String getBatteryVoltageLimit() {
		return null;
	}

	/** The battery's charger current: the core keeps none (unknown). */
	public String getBatteryCurrent() {
		return null;
	}

	/** The battery's charger current limit: the core keeps none (unknown). */
	public String getBatteryCurrentLimit() {
		return null;
	}

	public boolean isThreePhaseUps() {
		return device.isThreePhase();
	}

	/** The input section is always shown, as the agent's status page does. */
	public boolean isInputStatusAvailable() {
		return true;
	}

	public boolean isInputVoltAvailable() {
		return available(0);
	}

	public boolean isInputFreqAvailable() {
		return available(6);
	}

	/** The output section is always shown, as the agent's status page does. */
	public boolean isOutputStatusAvailable() {
		return true;
	}

	public boolean isOutputVoltAvailable() {
		return available(1);
	}

	public boolean isOutputFreqAvailable() {
		return available(7);
	}

	public boolean isOutputLoadAvailable() {
		return available(2);
	}

	public boolean isOutputWattAvailable() {
		return available(376);
	}

	/** The first switched (NCL) outlet bank, the outlet cache's second entry. */
	public boolean isOutlet1StatusAvailable() {
		return device.getBankCount() >= 2;
	}

	public boolean isOutlet2StatusAvailable() {
		return device.getBankCount() >= 3;
	}

	/** Whether the UPS has exactly one switched outlet bank beside its critical-load one. */
	public boolean isStandaloneOutletSingle() {
		return device.getBankCount() == 2;
	}

	/** The battery section: any of its stored readings, as the agent's status page does. */
	public boolean isBatteryStatusAvailable() {
		return available(3) || available(4) || available(240) || available(8) || available(9) || available(245);
	}

	public boolean isBatteryVoltAvailable() {
		return available(4);
	}

	public boolean isRuntimeAvailable() {
		return available(8);
	}

	public boolean isChargeTimeAvailable() {
		return available(9);
	}

	public boolean isBatteryCapacityAvailable() {
		return available(3);
	}

	/** The system section: the hardware fault, its code or the temperature, as the agent's status page does. */
	public boolean isSystemStatusAvailable() {
		return available(18) || available(334) || available(5);
	}

	public boolean isHardwardFaultAvailable() {
		return available(18);
	}

	public boolean isTemperatureAvailable() {
		return available(5);
	}

	/** The remaining runtime in seconds (stored status 8); -1 when the UPS does not give it. */
	public int getRemainingRuntime() {
		DbDeviceStatus s = SpringUtilAgent.getBean(DbDeviceStatusService.class).getDbDeviceStatus(1L, 8);
		return s != null && s.isAvailable() ? s.getIntValue() : -1;
	}

	/** Whether the UPS has switched (NCL) outlet banks beside its critical-load one. */
	public boolean isOutletSupported() {
		return device.getBankCount() > 1;
	}

	// ---- the protected system's summary screen: the UPS's state as numbered flags, as that screen reads them ----

	private static StatusFlags flags(List<Integer> flags) {
		return new StatusFlags(flags, true);
	}

	/** The input's flags: 5 a blackout, 2 any other input failure (over or under voltage, frequency). */
	public StatusFlags getInputStatus() {
		List<Integer> flags = new ArrayList<Integer>();
		UpsDevice.InputStatus input = device.getInputStatus();
		if (input == UpsDevice.InputStatus.INPUT_STATUS_BLACKOUT)
			flags.add(5);
		else if (input != UpsDevice.InputStatus.INPUT_STATUS_NORMAL && input != UpsDevice.InputStatus.INPUT_STATUS_NONE)
			flags.add(2);
		return flags(flags);
	}

	/** The battery's flags: 4 a low battery. */
	public StatusFlags getBatteryStatus() {
		List<Integer> flags = new ArrayList<Integer>();
		if (device.getBatteryStatus() == UpsDevice.BatteryStatus.STATUS_BATTERY_LOW)
			flags.add(4);
		return flags(flags);
	}

	/** The output's flags: 2 the output off, 1 on bypass (4, on bypass for an overload: the core does not tell it). */
	public StatusFlags getOutputStatus() {
		List<Integer> flags = new ArrayList<Integer>();
		if (device.getOutputStatus() == UpsDevice.OutputLineState.OUTPUT_STATUS_OFF)
			flags.add(2);
		if (device.isBypassActive())
			flags.add(1);
		return flags(flags);
	}

	/** The output voltage in thousandths of a volt, as text; null when the UPS does not give it. */
	public String getOutputVoltage() {
		return device.hasOutputVoltage() ? String.valueOf(device.getOutputVoltageTenths() * 100) : null;
	}

	/** An outlet bank's state (1 the critical-load bank): 0 off, 1 on, -1 when the UPS does not have it. */
	public int getOutletStatus(int outlet) {
		UpsDevice.OutletState state = device.getOutletState(outlet);
		if (state == UpsDevice.OutletState.BANK_OUTLET_STATE_NCL_OFF)
			return 0;
		if (state == UpsDevice.OutletState.BANK_OUTLET_STATE_NCL_ON || state == UpsDevice.OutletState.BANK_OUTLET_STATE_CL)
			return 1;
		return -1;
	}

	/** The UPS's low-runtime threshold in seconds (its stored setting 381); -1 when it keeps none. */
	public int getRuntimeThreshold() {
		Integer threshold = new UpsConfigProxy(false).getBatteryRuntimeThreshold();
		return threshold != null ? threshold : -1;
	}

	/** One of the UPS's battery operations: whether the UPS has it and whether it is running now. */
	public static class Operation {
		private final boolean supported;
		private final boolean active;

		Operation(boolean supported, boolean active) {
			this.supported = supported;
			this.active = active;
		}

		public boolean isSupported() {
			return supported;
		}

		public boolean isActive() {
			return active;
		}
	}

	/** The runtime calibration, offered as the diagnostics page offers it, running as the core's self test says. */
	public Operation getCalibrationProperty() {
		return new Operation(getStatusFlags().getRuntimeCalibration().isAvailable(), device.isRuntimeCalibrationRunning());
	}

	/** The battery test, which the core always offers, running as the core's self test says. */
	public Operation getBatteryTestProperty() {
		return new Operation(true, device.isBatteryTestRunning());
	}

	/** The charge status (float or boost charging): the core keeps none (unknown). */
	public Operation getChargeStatusProperty() {
		return new Operation(false, false);
	}

	/** A manual (boost) charge: the core keeps none (unknown). */
	public Operation getManualChargeProperty() {
		return new Operation(false, false);
	}
}
