package com.alroza.ppbe.slave.ui.web.proxy;

import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

/**
 * Gives the client's Struts screens the properties of the device this computer is fed through
 * (power supply 1's master device), as the running client core keeps them; each is read on the
 * call.
 */
public class DevicePropertyProxy {

	private static DbDeviceProperty property() {
		DbDevice device = SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(1, 1);
		return SpringUtilClient.getBean(DbDevicePropertyService.class)
				.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), 1);
	}

	/** Whether the device gives its real power (a rated power in watts is known). */
	public boolean b() {
		String watts = property().getRatingPower();
		return watts != null && !watts.isEmpty();
	}

	/** Whether the device gives its apparent power (a rating in VA is known). */
	public boolean c() {
		String va = property().getVa();
		return va != null && !va.isEmpty();
	}

	/** The PDU's kind as its label key ("switched__power_information", "monitored__power_information"), or "". */
	public String o() {
		return property().getPduType();
	}
}
