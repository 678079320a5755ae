/*
 * Holds one device's event snapshot: the EventItems sorted into severe, warning and info lists,
 * plus flags for lost network and local communication. isEmpty looks only at the three lists and
 * ignores the flags and the device id. isInit reports true only when localCommLost is null. The
 * default value and clear both set it to false, so isInit becomes true only after
 * setLocalCommLost(null).
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.xml.facility.structure.EventItem;

import java.util.ArrayList;
import java.util.List;

public class EventSummary {
	/**
	 * -1 marks that no device is assigned yet.
	 */
	private Long deviceId = (long) -1;
	private Boolean networkCommLost = false;
	public void clear() {
		deviceId = (long) -1;
		networkCommLost = false;
		localCommLost = false;
		// clear installs new lists rather than emptying the old ones, so any list obtained earlier
		// through a getter keeps its items.
		severes = new ArrayList<EventItem>();
		warnings = new ArrayList<EventItem>();
		infos = new ArrayList<EventItem>();
	}
	public Boolean isNetworkCommLost() {
		return networkCommLost;
	}
	public void setNetworkCommLost(Boolean networkCommLost) {
		this.networkCommLost = networkCommLost;
	}
	/**
	 * True only while localCommLost is null, which happens only through setLocalCommLost(null).
	 */
	public boolean isInit() {
		return localCommLost == null;
	}
	private Boolean localCommLost = false;

	private List<EventItem> severes = new ArrayList<EventItem>();
	private List<EventItem> warnings = new ArrayList<EventItem>();
	private List<EventItem> infos = new ArrayList<EventItem>();
	
	public Boolean isLocalCommLost() {
		return localCommLost;
	}
	public void setLocalCommLost(Boolean localCommLost) {
		this.localCommLost = localCommLost;
	}
	public List<EventItem> getSeveres() {
		return severes;
	}
	public void setSeveres(List<EventItem> severes) {
		this.severes = severes;
	}
	public List<EventItem> getWarnings() {
		return warnings;
	}
	public void setWarnings(List<EventItem> warnings) {
		this.warnings = warnings;
	}
	public List<EventItem> getInfos() {
		return infos;
	}
	public void setInfos(List<EventItem> infos) {
		this.infos = infos;
	}
	public Long getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}
	public boolean isEmpty() {
		if(severes.isEmpty() && warnings.isEmpty() && infos.isEmpty()){
			return true;
		}
		
		return false;
	}
}
