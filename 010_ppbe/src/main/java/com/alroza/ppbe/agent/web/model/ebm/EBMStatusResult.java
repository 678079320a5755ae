/*
 * Holds the status sent for the battery-module view: an update time, a format code, and internal
 * and external lists for two data layouts. ExtendedBatteryModuleOperator fills only the pair that
 * matches the format code, and the other pair stays empty.
 */
package com.alroza.ppbe.agent.web.model.ebm;

import java.util.ArrayList;
import java.util.List;

public class EBMStatusResult {
	private String updateTime = "";
	private int format = 0;	//0: unsupport, 1: perVolt, 2: rangeVolt
		
	private List<StatusPerVolt> upsStatusPerVolt = new ArrayList<StatusPerVolt>();
	/**
	 * Holds one inner list per external module that yielded at least one valid string. Modules
	 * with no valid string are left out, so a list's position need not match its module number.
	 */
	private List<List<StatusPerVolt>> ebmStatusPerVolt = new ArrayList<List<StatusPerVolt>>();		
	private List<StatusRangeVolt> upsStatusRangeVolt = new ArrayList<StatusRangeVolt>();
	private List<List<StatusRangeVolt>> ebmStatusRangeVolt = new ArrayList<List<StatusRangeVolt>>();
	
	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public List<StatusPerVolt> getUpsStatusPerVolt() {
		return upsStatusPerVolt;
	}

	public void setUpsStatusPerVolt(List<StatusPerVolt> upsStatusPerVolt) {
		this.upsStatusPerVolt = upsStatusPerVolt;
	}
	
	public List<List<StatusPerVolt>> getEbmStatusPerVolt() {
		return ebmStatusPerVolt;
	}

	public void setEbmStatusPerVolt(List<List<StatusPerVolt>> ebmStatusPerVolt) {
		this.ebmStatusPerVolt = ebmStatusPerVolt;
	}

	public List<StatusRangeVolt> getUpsStatusRangeVolt() {
		return upsStatusRangeVolt;
	}

	public void setUpsStatusRangeVolt(List<StatusRangeVolt> upsStatusRangeVolt) {
		this.upsStatusRangeVolt = upsStatusRangeVolt;
	}

	public List<List<StatusRangeVolt>> getEbmStatusRangeVolt() {
		return ebmStatusRangeVolt;
	}

	public void setEbmStatusRangeVolt(List<List<StatusRangeVolt>> ebmStatusRangeVolt) {
		this.ebmStatusRangeVolt = ebmStatusRangeVolt;
	}

}
