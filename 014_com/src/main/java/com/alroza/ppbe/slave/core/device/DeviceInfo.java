package com.alroza.ppbe.slave.core.device;

import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

/**
 * What the client knows of one of its devices: its properties as the running client core keeps
 * them. A change is kept by the context's saveSettings() or refreshDevices().
 */
public class DeviceInfo {

	private final DbDeviceProperty property;

	public DeviceInfo(DbDevice device) {
		this.property = SpringUtilClient.getBean(DbDevicePropertyService.class)
				.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), device.getPowerSupplyId());
	}

	/** The device's environment sensor. */
	public Sensor getEnvironmentSensor() {
		return new Sensor();
	}

	/** The install state of the device's environment sensor. */
	public Sensor getInstallState() {
		return getEnvironmentSensor();
	}

	public class Sensor {

		public boolean isInstalled() {
			return property.isEnvironmentInstall();
		}

		public void setInstalled(boolean installed) {
			property.setEnvironmentInstall(installed);
			SlaveContext.getInstance().deviceChanged(property);
		}
	}
}
