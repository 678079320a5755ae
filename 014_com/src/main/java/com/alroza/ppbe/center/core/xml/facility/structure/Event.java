/*
 * Carries a facility's communication-loss flags and three lists of event items split by severity,
 * for XML binding. Both flags are nullable Booleans, and a null local flag is what marks the
 * object as not yet initialized. The lists have no setters and are created on first access.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 存储各类事件，此文件为序列化和反序列化用
 * 
 **/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Event", propOrder = { "networkCommLost", "localCommLost",
		"severes", "warnings", "infos" })
public class Event {

	protected Boolean networkCommLost;
	protected Boolean localCommLost;
	protected List<EventItem> severes;
	protected List<EventItem> warnings;
	protected List<EventItem> infos;

	// Reports the initial state from the local flag alone; the network flag is not consulted.
	public boolean isInit() {
		return localCommLost == null;
	}

	public Boolean isNetworkCommLost() {
		return networkCommLost;
	}

	public void setNetworkCommLost(Boolean networkCommLost) {
		this.networkCommLost = networkCommLost;
	}

	public Boolean isLocalCommLost() {
		return localCommLost;
	}

	public void setLocalCommLost(Boolean localCommLost) {
		this.localCommLost = localCommLost;
	}

	// Creates the list lazily, so an object unmarshalled without this element still returns an
	// empty, modifiable list that callers fill in place.
	public List<EventItem> getSeveres() {
		if (severes == null) {
			severes = new ArrayList<EventItem>();
		}
		return this.severes;
	}

	public List<EventItem> getWarnings() {
		if (warnings == null) {
			warnings = new ArrayList<EventItem>();
		}
		return this.warnings;
	}

	public List<EventItem> getInfos() {
		if (infos == null) {
			infos = new ArrayList<EventItem>();
		}
		return infos;
	}

}
