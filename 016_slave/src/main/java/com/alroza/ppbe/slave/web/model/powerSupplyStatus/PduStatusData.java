/*
 * Mutable bean for one named device's current, load, input voltage and frequency, environment
 * readings and per-outlet states, and it serves as the PDU part of PowerSupplyStatusData. All
 * readings are Strings stored as given, with no parsing or unit checks, and each stays null until
 * its setter runs.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyStatus;

import java.util.List;

public class PduStatusData 
{
	private String name;
	private String Current;
	private String Load;
	private String InputVoltage;
	private String InputFrequency;
	private String EnvTemperature;
	private String EnvHumidity;
	/**
	 * This uses the same OutletStatusData type as the ATS part, and the setter keeps the caller's
	 * list reference, so later edits to that list show through the getter.
	 */
	private List<OutletStatusData> OutletStatus;
	
	public PduStatusData()
	{
	}
	
	public String getName() 
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getCurrent() 
	{
		return Current;
	}
	
	public void setCurrent(String Current)
	{
		this.Current = Current;
	}
	
	public String getLoad() 
	{
		return Load;
	}
	
	public void setLoad(String Load) 
	{
		this.Load = Load;
	}
	
	public String getInputVoltage()
	{
		return InputVoltage;
	}
	
	public void setInputVoltage(String InputVoltage) 
	{
		this.InputVoltage = InputVoltage;
	}
	
	public String getInputFrequency()
	{
		return InputFrequency;
	}
	
	public void setInputFrequency(String InputFrequency) 
	{
		this.InputFrequency = InputFrequency;
	}
	
	public String getEnvTemperature()
	{
		return EnvTemperature;
	}
	
	public void setEnvTemperature(String EnvTemperature)
	{
		this.EnvTemperature = EnvTemperature;
	}
	
	public String getEnvHumidity()
	{
		return EnvHumidity;
	}
	
	public void setEnvHumidity(String EnvHumidity) 
	{
		this.EnvHumidity = EnvHumidity;
	}
	
	public List<OutletStatusData> getOutletStatus() 
	{
		return OutletStatus;
	}
	
	public void setOutletStatus(List<OutletStatusData> OutletStatus) 
	{
		this.OutletStatus = OutletStatus;
	}
}
