/*
 * Mutable bean for one entry of the upsStatusData array in PowerSupplyStatusData, grouping input,
 * output, battery, system and environment readings under a name. Every value is a String kept
 * exactly as set, so numbers, units and status wording are whatever the filling code supplies, and
 * nothing checks them. The object is created empty and filled through setters, and fields never
 * set stay null, which a reader of the array must allow for.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyStatus;

public class UpsStatusData 
{	
	private String name;
	/**
	 * Input and output each pair a status text with voltage and frequency readings, and output
	 * adds current and load.
	 */
	private String InputStatus;
	private String InputVoltage;
	private String InputFrequency;
	private String OutputStatus;
	private String OutputVoltage;
	private String OutputFrequency;
	private String OutputCurrent;
	private String OutputLoad;
	/**
	 * Battery capacity, voltage and remaining runtime are kept as text, so any comparison or
	 * arithmetic on them needs parsing first.
	 */
	private String BatteryStatus;
	private String BatteryCapacity;
	private String BatteryVoltage;
	private String BatteryRemainingRuntime;
	/**
	 * SystemTemperature and EnvTemperature are separate readings, and the accessor names rather
	 * than the capitalized field names set the JavaBeans property names, so getSystemTemperature
	 * gives systemTemperature.
	 */
	private String SystemStatus;
	private String SystemTemperature;
	private String EnvTemperature;
	private String EnvHumidity;
	
	public UpsStatusData()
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
	
	public String getInputStatus() 
	{
		return InputStatus;
	}
	
	public void setInputStatus(String InputStatus)
	{
		this.InputStatus = InputStatus;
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
	
	public String getOutputStatus() 
	{
		return OutputStatus;
	}
	
	public void setOutputStatus(String OutputStatus)
	{
		this.OutputStatus = OutputStatus;
	}
	
	public String getOutputVoltage() 
	{
		return OutputVoltage;
	}
	
	public void setOutputVoltage(String OutputVoltage)
	{
		this.OutputVoltage = OutputVoltage;
	}
	
	public String getOutputFrequency() 
	{
		return OutputFrequency;
	}
	
	public void setOutputFrequency(String OutputFrequency)
	{
		this.OutputFrequency = OutputFrequency;
	}
	
	public String getOutputCurrent() 
	{
		return OutputCurrent;
	}
	
	public void setOutputCurrent(String OutputCurrent)
	{
		this.OutputCurrent = OutputCurrent;
	}
	
	public String getOutputLoad() 
	{
		return OutputLoad;
	}
	
	public void setOutputLoad(String OutputLoad)
	{
		this.OutputLoad = OutputLoad;
	}
	
	public String getBatteryStatus() 
	{
		return BatteryStatus;
	}
	
	public void setBatteryStatus(String BatteryStatus)
	{
		this.BatteryStatus = BatteryStatus;
	}
	
	public String getBatteryCapacity() 
	{
		return BatteryCapacity;
	}
	
	public void setBatteryCapacity(String BatteryCapacity)
	{
		this.BatteryCapacity = BatteryCapacity;
	}
	
	public String getBatteryVoltage() 
	{
		return BatteryVoltage;
	}
	
	public void setBatteryVoltage(String BatteryVoltage)
	{
		this.BatteryVoltage = BatteryVoltage;
	}
	
	public String getBatteryRemainingRuntime() 
	{
		return BatteryRemainingRuntime;
	}
	
	public void setBatteryRemainingRuntime(String BatteryRemainingRuntime)
	{
		this.BatteryRemainingRuntime = BatteryRemainingRuntime;
	}
	
	public String getSystemStatus() 
	{
		return SystemStatus;
	}
	
	public void setSystemStatus(String SystemStatus)
	{
		this.SystemStatus = SystemStatus;
	}
	
	public String getSystemTemperature() 
	{
		return SystemTemperature;
	}
	
	public void setSystemTemperature(String SystemTemperature)
	{
		this.SystemTemperature = SystemTemperature;
	}
	
	public String getEnvTemperature() 
	{
		return EnvTemperature;
	}
	
	public void setEnvTemperature(String EnvTemperature)
	{
		this.EnvTemperature = EnvTemperature;
	}
	
	/**
	 * EnvTemperature and EnvHumidity match the property names used by PduStatusData, while
	 * AtsStatusData spells its temperature accessor getEnvTemperatrue.
	 */
	public String getEnvHumidity() 
	{
		return EnvHumidity;
	}
	
	public void setEnvHumidity(String EnvHumidity)
	{
		this.EnvHumidity = EnvHumidity;
	}
}
