package com.alroza.ppbe.jaxb.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The register document: the request describes this host to the device, the reply carries the
 * result ("SUCCESS" or "FAILURE").
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "ip", "version", "serial", "model", "subnetMask",
		"channel", "retries", "pending", "result" })
@XmlRootElement(name = "register")
public class Register {

	protected String name;
	protected String ip;
	protected String version;
	protected String serial;
	protected String model;
	@XmlElement(name = "subnet_mask")
	protected String subnetMask;
	protected int channel;
	protected int retries;
	protected boolean pending;
	// Null on a reply without result.
	protected String result;

	public void setName(String value) {
		this.name = value;
	}

	public void setIp(String value) {
		this.ip = value;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public void setSerial(String value) {
		this.serial = value;
	}

	public void setModel(String value) {
		this.model = value;
	}

	public void setSubnetMask(String value) {
		this.subnetMask = value;
	}

	public void setChannel(int value) {
		this.channel = value;
	}

	public void setRetries(int value) {
		this.retries = value;
	}

	public void setPending(boolean value) {
		this.pending = value;
	}

	public String getResult() {
		return result;
	}
}
