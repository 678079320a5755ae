package com.alroza.ppbe.slave.core.json.preference.autoDiscover;

/**
 * Auto discovery settings: whether a custom IP range is scanned, and its first and last address.
 */
public class AutoDiscoverSettings {
	private boolean customScan;
	private String startIp;
	private String endIp;

	public boolean isCustomScan() {
		return customScan;
	}

	public void setCustomScan(boolean customScan) {
		this.customScan = customScan;
	}

	public String getStartIp() {
		return startIp;
	}

	public void setStartIp(String startIp) {
		this.startIp = startIp;
	}

	public String getEndIp() {
		return endIp;
	}

	public void setEndIp(String endIp) {
		this.endIp = endIp;
	}
}
