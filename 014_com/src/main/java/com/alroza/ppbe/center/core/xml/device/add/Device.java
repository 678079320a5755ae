package com.alroza.ppbe.center.core.xml.device.add;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Device complex type. One address of an add-device request in the reply, with the
 * name and type of the device registered there.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Device", propOrder = {"ip", "name", "type"})
public class Device {

	protected String ip;
	protected String name;
	protected DeviceType type;

	public String getIp() {
		return ip;
	}

	public void setIp(String value) {
		this.ip = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public DeviceType getType() {
		return type;
	}

	public void setType(DeviceType value) {
		this.type = value;
	}
}
