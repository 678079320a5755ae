package com.alroza.ppbe.slave.ui.web.models;

import com.alroza.ppbe.slave.ui.web.proxy.DevicePropertyProxy;

/**
 * Model bean for the Backup Information page.
 *
 */
public class BackupInformationBean {
	DevicePropertyProxy deviceProperty;

	/**
	 * Class Constructor
	 */
	public BackupInformationBean() {
		// Each bean gets its own proxy, created when the bean is built.
		deviceProperty = new DevicePropertyProxy();
	}

	/**
	 * Used in page to decide if RealPower has to be displayed
	 * @return boolean
	 * should the RealPower row be displayed
	 */
	public boolean isKw() {
		// Asks the proxy on every call; nothing is cached in this bean.
		return deviceProperty.isRealPowerAvailable();
	}

	/**
	 * Used in page to decide if Apparent power has to be displayed
	 * @return boolean
	 * should the Apparent Power row be displayed
	 */
	public boolean isKva() {
		return deviceProperty.isApparentPowerAvailable();
	}
}
