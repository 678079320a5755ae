/*
 * One outlet's device name and on/off flag; the flag is a primitive boolean, so it reads false
 * until set, while the name starts null.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyStatus;

public class OutletStatusData {
	private String OutletDeviceName;
	private boolean OutletTurnOn;
	
	public OutletStatusData()
	{
	}
	
	public String getOutletDeviceName() 
	{
		return OutletDeviceName;
	}
	
	public void setOutletDeviceName(String OutletDeviceName) 
	{
		this.OutletDeviceName = OutletDeviceName;
	}
	
	public boolean getOutletTurnOn() 
	{
		return OutletTurnOn;
	}
	
	public void setOutletTurnOn(boolean OutletTurnOn) 
	{
		this.OutletTurnOn = OutletTurnOn;
	}
}
