package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LoadSummary complex type. The summary tab of a load node: its identity, status,
 * the outlet and bank that power it, and the warning message shown above the tabs.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoadSummary", propOrder = {"name", "location", "contact", "ip", "type", "status", "outletId", "bank", "waringMsg"})
public class LoadSummary {

	protected String name;
	protected String location;
	protected String contact;
	protected String ip;
	protected NodeType type;
	protected Status status;
	protected int outletId;
	protected String bank;
	protected WaringMsg waringMsg;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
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

	public String getIp() {
		return ip;
	}

	public void setIp(String value) {
		this.ip = value;
	}

	public NodeType getType() {
		return type;
	}

	public void setType(NodeType value) {
		this.type = value;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status value) {
		this.status = value;
	}

	public int getOutletId() {
		return outletId;
	}

	public void setOutletId(int value) {
		this.outletId = value;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String value) {
		this.bank = value;
	}

	public WaringMsg getWaringMsg() {
		return waringMsg;
	}

	public void setWaringMsg(WaringMsg value) {
		this.waringMsg = value;
	}
}
