/*
 * Describes one outlet of a queried device through plain accessors, holding its id, address, bank,
 * vertical offset and image path.
 */
package com.alroza.ppbe.slave.core.json.power.device.query;

public class Outlet {

	protected int id;
	protected String address;
	protected BankType bank;
	protected int yAxisOffset;
	protected String imagePath;

	public int getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}

	public BankType getBank() {
		return bank;
	}

	public int getyAxisOffset() {
		return yAxisOffset;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBank(BankType type) {
		bank = type;
	}

	/**
	 * Stores the negation of the argument, so setYAxisOffset(12) makes getyAxisOffset return -12,
	 * and copying a getter value back through this setter flips its sign.
	 */
	public void setYAxisOffset(int yAxisOffset) {
		this.yAxisOffset = -yAxisOffset;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
