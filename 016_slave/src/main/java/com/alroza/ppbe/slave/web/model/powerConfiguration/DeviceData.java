/*
 * Mutable holder for one device entry in a power configuration: its power supply id, register
 * type, address, outlet count, chosen outlet, two further address strings and an image name.
 * PowerConfigurationData keeps a list of these, and no field is validated here.
 */
package com.alroza.ppbe.slave.web.model.powerConfiguration;

public class DeviceData
{
	private int powerSupplyId;
	private int registerType;
	private String address;
	/**
	 * outletAmount and selectedOutlet are plain ints that are never checked against each other, so
	 * a selected outlet above the amount is accepted.
	 */
	private int outletAmount;
	private int selectedOutlet;
	private String salveAddress;
	private String parallelSalveAddress;
	private String imageName;

	public int getPowerSupplyId()
	{
		return powerSupplyId;
	}

	public void setPowerSupplyId(int powerSupplyId)
	{
		this.powerSupplyId = powerSupplyId;
	}

	public int getRegisterType()
	{
		return registerType;
	}

	public void setRegisterType(int registerType)
	{
		this.registerType = registerType;
	}

	public String getAddress()
	{
		return address;
	}

	/**
	 * The parameter is called ipAddress, but it is stored as given in address with no format
	 * check.
	 */
	public void setAddress(String ipAddress)
	{
		this.address = ipAddress;
	}

	public int getOutletAmount()
	{
		return outletAmount;
	}

	public void setOutletAmount(int outletAmount)
	{
		this.outletAmount = outletAmount;
	}

	public int getSelectedOutlet()
	{
		return selectedOutlet;
	}

	public void setSelectedOutlet(int selectedOutlet)
	{
		this.selectedOutlet = selectedOutlet;
	}

	public String getSalveAddress()
	{
		return salveAddress;
	}

	public void setSalveAddress(String salveAddress)
	{
		this.salveAddress = salveAddress;
	}

	public String getParallelSalveAddress()
	{
		return parallelSalveAddress;
	}

	public void setParallelSalveAddress(String parallelSalveAddress)
	{
		this.parallelSalveAddress = parallelSalveAddress;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
