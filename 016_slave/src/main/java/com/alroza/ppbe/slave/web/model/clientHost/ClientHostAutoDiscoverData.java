package com.alroza.ppbe.slave.web.model.clientHost;

/**
 * Auto discovery settings of the client host page: whether a custom IP range is scanned, and the
 * range.
 */
public class ClientHostAutoDiscoverData {
	private boolean custom;
	private String ipRangeFrom;
	private String ipRangeTo;

	public boolean isCustom() {
		return custom;
	}

	public void setCustom(boolean custom) {
		this.custom = custom;
	}

	public String getIpRangeFrom() {
		return ipRangeFrom;
	}

	public void setIpRangeFrom(String ipRangeFrom) {
		this.ipRangeFrom = ipRangeFrom;
	}

	public String getIpRangeTo() {
		return ipRangeTo;
	}

	public void setIpRangeTo(String ipRangeTo) {
		this.ipRangeTo = ipRangeTo;
	}
}
