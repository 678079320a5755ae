/*
 * Mutable holder for a device's enabled and init flags and its IpRangeList settings.
 */
package com.alroza.ppbe.core.device;

public class DeviceStatus {
	private boolean enabled;
	private boolean init;
	private IpRangeList settings;

	public DeviceStatus(boolean enabled, boolean init, IpRangeList settings) {
		this.enabled = enabled;
		this.init = init;
		// Replaces a null settings argument with an empty IpRangeList, so getSettings is non-null
		// right after construction.
		if (null == settings) {
			this.settings = new IpRangeList();
		} else {
			this.settings = settings;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}

	public IpRangeList getSettings() {
		return settings;
	}

	/**
	 * The setter does not repeat that null check, so getSettings can return null after
	 * setSettings(null).
	 */
	public void setSettings(IpRangeList settings) {
		this.settings = settings;
	}

}
