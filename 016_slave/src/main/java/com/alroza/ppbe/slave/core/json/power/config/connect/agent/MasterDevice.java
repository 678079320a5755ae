/*
 * Describes a master power device by address, PDU id, outlet count and outlet id, all readable and
 * writable.
 */
package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

public class MasterDevice {

	protected String address;
	protected int pduId;
	/**
	 * Defaults to 8 outlets; pduId and outletId default to 0 and address to null.
	 */
	protected int outletAmount = 8;
	protected int outletId;

	public String getAddress() {
		return address;
	}
	
	public int getPduId() {
		return pduId;
	}
	
	public int getOutletAmount() {
		return outletAmount;
	}
	
	public int getOutletId() {
		return outletId;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setPduId(int pduId) {
		this.pduId = pduId;
	}
	
	public void setOutletAmount(int outletAmount) {
		this.outletAmount = outletAmount;
	}
	
	public void setOutletId(int outletId) {
		this.outletId = outletId;
	}
}
