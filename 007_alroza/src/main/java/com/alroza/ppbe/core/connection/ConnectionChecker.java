package com.alroza.ppbe.core.connection;

import com.alroza.ppbe.core.alert.UpsSnmpQuery;

/**
 * 連線確認器
 */
public class ConnectionChecker implements DeviceFilter {
	/**
	 * Accepts the device only when an SNMP poll with its name and credential succeeds; a device
	 * without a credential cannot be polled.
	 */
	@Override
	public boolean accepts(Device device) {
		if (device.getCredential() == null) {
			return false;
		}
		UpsSnmpQuery query = new UpsSnmpQuery(device.getDeviceName(), device
				.getCredential());
		if (query.poll()) {
			return true;
		}
		return false;
	}
}
