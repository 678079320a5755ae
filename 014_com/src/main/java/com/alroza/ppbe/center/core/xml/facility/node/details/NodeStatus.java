/*
 * JAXB root element nodeStatus that groups one device's live readings into sections: input,
 * output, battery, system, environment, outlets and warning message. Only inp and out are declared
 * required. The outlet list is created lazily and has no setter.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeStatus", propOrder = { "inp", "out", "batt", "sys", "env", "pduOutlets", "waringMsg" })
@XmlRootElement(name = "nodeStatus")
public class NodeStatus {

	@XmlElement(required = true)
	protected Input inp;
	@XmlElement(required = true)
	protected Output out;
	protected Battery batt;
	// This System is the class in this package, not java.lang.System. Inside this package the
	// simple name System refers to it.
	protected System sys;
	protected Environment env;
	// No setter exists, so callers fill the list through getPduOutlets.
	protected List<PduOutlet> pduOutlets;
	protected WaringMsg waringMsg;

	public Input getInp() {
		return inp;
	}

	public void setInp(Input value) {
		this.inp = value;
	}

	public Output getOut() {
		return out;
	}

	public void setOut(Output value) {
		this.out = value;
	}

	public Battery getBatt() {
		return batt;
	}

	public void setBatt(Battery value) {
		this.batt = value;
	}

	public System getSys() {
		return sys;
	}

	public void setSys(System value) {
		this.sys = value;
	}

	public Environment getEnv() {
		return env;
	}

	public void setEnv(Environment value) {
		this.env = value;
	}

	public List<PduOutlet> getPduOutlets() {
		// The list is created on first access, so the getter never returns null. Changes made to
		// the returned list are what gets marshalled.
		if (pduOutlets == null)
			pduOutlets = new ArrayList<PduOutlet>();
		return pduOutlets;
	}

	public WaringMsg getWaringMsg() {
		return waringMsg;
	}

	public void setWaringMsg(WaringMsg value) {
		this.waringMsg = value;
	}

}
