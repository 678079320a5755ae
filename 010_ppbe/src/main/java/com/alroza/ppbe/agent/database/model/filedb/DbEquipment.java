package com.alroza.ppbe.agent.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A piece of connected equipment (a device without the client software) on an outlet of a protected device.
 */
@XmlRootElement
@Entity
@Table(name = "DB_EQUIPMENT")
public class DbEquipment {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private int deviceId;
	private String address;
	private String name;
	private String location;
	private String contact;
	private int protectedDeviceId;
	private int outletId;
	private String protectedDeviceAddress;
	private boolean onlyNcl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public int getProtectedDeviceId() {
		return protectedDeviceId;
	}

	public void setProtectedDeviceId(int protectedDeviceId) {
		this.protectedDeviceId = protectedDeviceId;
	}

	public int getOutletId() {
		return outletId;
	}

	public void setOutletId(int outletId) {
		this.outletId = outletId;
	}

	public String getProtectedDeviceAddress() {
		return protectedDeviceAddress;
	}

	public void setProtectedDeviceAddress(String protectedDeviceAddress) {
		this.protectedDeviceAddress = protectedDeviceAddress;
	}

	public boolean isOnlyNcl() {
		return onlyNcl;
	}

	public void setOnlyNcl(boolean onlyNcl) {
		this.onlyNcl = onlyNcl;
	}
}
