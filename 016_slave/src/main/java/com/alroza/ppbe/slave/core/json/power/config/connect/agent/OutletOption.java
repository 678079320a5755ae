/*
 * One selectable outlet entry; its value and label come from id, and getInfo joins bank and
 * address.
 */
package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

public class OutletOption {
	String bank = "";;

	String address = "";;

	int id;

	String label = "";

	public String getValue() {
		return String.valueOf(id);
	}
	
	/**
	 * @return the address
	 */
	public Object getAddress() {
		return address;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	public String getLabel() {
		// An id of -1 shows three spaces; any other id shows "#" and the number, so 5 gives "#5".
		if (id != -1) {
			return "#" + getValue();
		} else {
			return "   ";
		}
	}

	public String getBank() {
		return bank;
	}

	public void setId(int id) {
		this.id = id;

	}

	public void setBank(String bank) {
		this.bank = bank;

	}

	public void setAddress(String address) {
		this.address = address;

	}
	
	/**
	 * Comma-joined; with both fields left at their empty defaults this returns ",".
	 */
	public String getInfo() {
		return (bank + "," + address);
	}
}
