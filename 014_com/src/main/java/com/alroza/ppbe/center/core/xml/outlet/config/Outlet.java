package com.alroza.ppbe.center.core.xml.outlet.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Outlet complex type. The settings of the load on one outlet: the load node, its
 * outlet and device, its name, address, location and contact, and whether it is available, has the
 * client installed, or is lost.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Outlet", propOrder = {"nodeId", "outletId", "deviceId", "name", "address", "location", "contact", "available", "clientInstalled", "lost"})
public class Outlet {

	protected int nodeId;
	protected int outletId;
	protected int deviceId;
	protected String name;
	protected String address;
	protected String location;
	protected String contact;
	protected boolean available;
	protected boolean clientInstalled;
	protected boolean lost;

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int value) {
		this.nodeId = value;
	}

	public int getOutletId() {
		return outletId;
	}

	public void setOutletId(int value) {
		this.outletId = value;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int value) {
		this.deviceId = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String value) {
		this.address = value;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String value) {
		this.location = value;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String value) {
		this.contact = value;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean value) {
		this.available = value;
	}

	public boolean isClientInstalled() {
		return clientInstalled;
	}

	public void setClientInstalled(boolean value) {
		this.clientInstalled = value;
	}

	public boolean isLost() {
		return lost;
	}

	public void setLost(boolean value) {
		this.lost = value;
	}
}
