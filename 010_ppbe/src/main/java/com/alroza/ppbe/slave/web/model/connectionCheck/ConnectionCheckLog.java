package com.alroza.ppbe.slave.web.model.connectionCheck;

import java.util.List;

/**
 * One connection check as listed on the page: its number, time in 12 and 24 hour form, target address and type, and one translated line per check result.
 */
public class ConnectionCheckLog {
	private Long logNumber;
	private String time;
	private String time24H;
	private String targetAddress;
	private String targetType;
	private List<String> result;

	public Long getLogNumber() {
		return logNumber;
	}

	public void setLogNumber(Long logNumber) {
		this.logNumber = logNumber;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime24H() {
		return time24H;
	}

	public void setTime24H(String time24H) {
		this.time24H = time24H;
	}

	public String getTargetAddress() {
		return targetAddress;
	}

	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public List<String> getResult() {
		return result;
	}

	public void setResult(List<String> result) {
		this.result = result;
	}
}
