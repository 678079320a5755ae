package com.alroza.ppbe.center.core.xml.loadlist.fetch;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LoadInfo complex type. One load in a fetched load list: its id, name, address,
 * location, contact and the name of the device that powers it.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoadInfo", propOrder = {"id", "name", "ip", "loc", "contact", "deviceName"})
public class LoadInfo {

	protected int id;
	protected String name;
	protected String ip;
	protected String loc;
	protected String contact;
	protected String deviceName;

	public int getId() {
		return id;
	}

	public void setId(int value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String value) {
		this.ip = value;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String value) {
		this.loc = value;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String value) {
		this.contact = value;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String value) {
		this.deviceName = value;
	}
}
