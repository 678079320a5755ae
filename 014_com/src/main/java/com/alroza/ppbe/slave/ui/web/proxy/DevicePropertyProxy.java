package com.alroza.ppbe.slave.ui.web.proxy;

import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

/**
 * Gives the client's Struts screens the properties of a device of power supply 1, as the running
 * client core keeps them; each is read on the call. Without an index it is the device this
 * computer is fed through (the master device); index 1 is the slave device, 2 the slave parallel
 * device.
 */
public class DevicePropertyProxy {

	/** The device's role on the power supply: 1 master, 2 slave, 3 slave parallel. */
	private final int role;

	public DevicePropertyProxy() {
		this(0);
	}

	public DevicePropertyProxy(int index) {
		this.role = index + 1;
	}

	private DbDeviceProperty property() {
		DbDevice device = SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(1, role);
		return SpringUtilClient.getBean(DbDevicePropertyService.class)
				.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), 1);
	}

	/** Whether the device gives its real power (a rated power in watts is known). */
	public boolean isRealPowerAvailable() {
		String watts = property().getRatingPower();
		return watts != null && !watts.isEmpty();
	}

	/** Whether the device gives its apparent power (a rating in VA is known). */
	public boolean isApparentPowerAvailable() {
		String va = property().getVa();
		return va != null && !va.isEmpty();
	}

	/** The PDU's kind as its label key ("switched__power_information", "monitored__power_information"), or "". */
	public String getPduType() {
		return property().getPduType();
	}

	/** The apparent power rating (VA). */
	public String getVa() {
		return property().getVa();
	}

	/** The real power rating (W). */
	public String getRatingPower() {
		return property().getRatingPower();
	}

	/** Whether the device tells its number of outlets of its own (the alone outlets). */
	public boolean isAloneOutletNumberAvailable() {
		return property().isAloneOutletNumberAvailable();
	}

	/** The number of alone outlets. */
	public int getAloneOutletNumber() {
		return property().getAloneOutletNumber();
	}

	/** The total number of outlets. */
	public int getOutletAmount() {
		return property().getOutletAmount();
	}

	/** The maximum current. */
	public String getMaxCurrent() {
		return property().getMaxCurrent();
	}

	/** The serial number. */
	public String getSerialNo() {
		return property().getSerialNo();
	}

	/** The rated frequency. */
	public String getRatingFreq() {
		return property().getRatingFreq();
	}

	/** The date the battery was replaced. */
	public String getReplacedDate() {
		return property().getReplacedDate();
	}

	/** The model (null when the device has not told it). */
	public String getReportedUpsModel() {
		return property().getUpsModel();
	}

	/** The model. */
	public String getUpsModel() {
		return property().getUpsModel();
	}

	/** The hardware version. */
	public String getHardwareVersion() {
		return property().getHardwareVersion();
	}

	/** The UPS type. */
	public String getUpsType() {
		return property().getUpsType();
	}

	/** The rated voltage. */
	public String getRatingVolt() {
		return property().getRatingVolt();
	}

	/** The number of external battery cabinets. */
	public String getExternalCabinetCount() {
		return property().getExternalCabinetCount();
	}

	/** The device's name. */
	public String getName() {
		return property().getName();
	}

	/** The device's location. */
	public String getLocation() {
		return property().getLocation();
	}

	/** The device's contact. */
	public String getContact() {
		return property().getContact();
	}

	/** The device's MAC address. */
	public String getMac() {
		return property().getMac();
	}

	/** The LCD firmware version. */
	public String getLcdFirmwareVersion() {
		return property().getLcdFirmwareVersion();
	}

	/** The USB firmware version. */
	public String getUsbFirmwareVersion() {
		return property().getUsbFirmwareVersion();
	}

	/** Whether an environment sensor is installed. */
	public boolean isEnvironmentInstalled() {
		return property().isEnvironmentInstall();
	}

	/** Whether the device supports an environment sensor. */
	public boolean isEnvironmentSupported() {
		return property().isEnvironmentSupport();
	}

	/** Whether the installed environment sensor no longer answers (as the core's connection tracker tells). */
	public boolean isEnvironmentSensorLost() {
		DbDeviceProperty property = property();
		return SlaveDeviceService.getInstance().getConnections()
				.getStatusTracker(property.getPowerSupplyId(), property.getDeviceId()).isEnvironmentSensorLost();
	}

	/** The same device as the power supply information area reads it (its summary twin). */
	private com.alroza.ppbe.slave.web.model.powerSupplyInfo.DevicePropertyProxy summary() {
		return new com.alroza.ppbe.slave.web.model.powerSupplyInfo.DevicePropertyProxy(1, role - 1);
	}

	/** How the device is named in the summary messages. */
	public String getIdentify() {
		return summary().getIdentify();
	}

	/**
	 * The kind of the outlet bank that feeds this computer, for its off-delay check: 1 the major
	 * outlets (a CL bank or none), 2 a non-critical bank, 0 any other; -1 when no bank is set.
	 */
	public int getBankType() {
		int bank = summary().getBankId();
		if (bank == -1) {
			return -1;
		}
		DbDevice device = SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(1, role);
		switch (SlaveDeviceService.getInstance().getBankType(device.getAddress(), bank)) {
			case NONE:
			case CL:
				return 1;
			case NCL:
				return 2;
			default:
				return 0;
		}
	}

	/** The outlet that feeds this computer, -1 when none is set. */
	public int getOutletId() {
		return summary().getOutletId();
	}

	/** Whether the outlet turns off before this computer has shut down. */
	public boolean isOutletShutdownTimeInsufficient() {
		return summary().isOutletShutdownTimeInsufficient();
	}

	/** Whether the bank turns off before this computer has shut down. */
	public boolean isBankShutdownTimeInsufficient() {
		return summary().isBankShutdownTimeInsufficient();
	}

	/** Whether the ATS's redundant source has failed. */
	public boolean isRedundantPowerFailure() {
		return summary().isRedundantPowerFailure();
	}

	/** Whether the ATS has switched to its redundant source. */
	public boolean isSwitchedToRedundant() {
		return summary().isSwitchToRedundant();
	}

	/** The source the ATS cannot switch to for a power failure: 0 none, 1 source A, 2 source B. */
	public int getCantSwitchSource() {
		return summary().isBothSourcePower();
	}

	/** Whether the ATS reports a hardware fault. */
	public boolean isSystemHardwareFault() {
		return summary().isSystemHardwareFault();
	}
}
