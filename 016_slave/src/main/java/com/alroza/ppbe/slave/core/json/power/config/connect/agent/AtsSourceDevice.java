package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

/**
 * A power device feeding one source of an ATS in a power supply registration: its address,
 * PDU id and the outlet it is connected to.
 */
public class AtsSourceDevice {
	private String address;
	private int pduId;
	private int outletId;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPduId() {
		return pduId;
	}

	public void setPduId(int pduId) {
		this.pduId = pduId;
	}

	public int getOutletId() {
		return outletId;
	}

	public void setOutletId(int outletId) {
		this.outletId = outletId;
	}
}
