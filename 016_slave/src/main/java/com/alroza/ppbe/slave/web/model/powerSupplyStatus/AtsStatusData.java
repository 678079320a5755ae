/*
 * Mutable bean that carries one named device's input source readings, output current and load,
 * four contacts labelled A to D with their states, environment readings and a list of per-outlet
 * states. Every reading is kept as a String exactly as set, with no parsing, units or validation,
 * so formatting is up to the code that fills it. The object starts empty through the no-arg
 * constructor and is filled one field at a time through setters, and any field never set stays
 * null. PowerSupplyStatusData holds one of these as its ATS part, next to the UPS array and the
 * PDU part.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyStatus;

import java.util.List;

public class AtsStatusData 
{
	private String name;
	/**
	 * Field names start with a capital letter, but under JavaBeans rules the property names come
	 * from the accessors, so getInputSelectSource yields the property inputSelectSource.
	 */
	private String InputSelectSource;
	private String InputPreferredSource;
	private String InputSourceVoltage;
	private String InputSourceFrequency;
	private String InputSourceStatus;
	private String OutputTotalCurrent;
	private String OutputBlankCurrent;
	private String OutputTotalLoad;
	private String OutputBlankLoad;
	/**
	 * ContactA to ContactD pair with ContactStatA to ContactStatD by letter, and nothing in the
	 * class keeps the two sets consistent.
	 */
	private String ContactA;
	private String ContactB;
	private String ContactC;
	private String ContactD;
	private String ContactStatA;
	private String ContactStatB;
	private String ContactStatC;
	private String ContactStatD;
	/**
	 * The property name follows the accessor spelling getEnvTemperatrue, so renaming either
	 * accessor changes the bean property name.
	 */
	private String EnvTemperatrue;
	private String EnvHumidity;
	/**
	 * Outlet entries are kept in list order, and the list may be null or empty because nothing
	 * here creates it.
	 */
	private List<OutletStatusData> OutletStatus;
	
	
	public AtsStatusData()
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
	
	public String getInputSelectSource()
	{
		return InputSelectSource;
	}
	
	public void setInputSelectSource(String InputSelectSource)
	{
		this.InputSelectSource = InputSelectSource;
	}
	
	public String getInputPreferredSource()
	{
		return InputPreferredSource;
	}
	
	public void setInputPreferredSource(String InputPreferredSource) 
	{
		this.InputPreferredSource = InputPreferredSource;
	}
	
	public String getInputSourceVoltage() 
	{
		return InputSourceVoltage;
	}
	
	public void setInputSourceVoltage(String InputSourceVoltage) 
	{
		this.InputSourceVoltage = InputSourceVoltage;
	}

	public String getInputSourceFrequency()
	{
		return InputSourceFrequency;
	}
	
	public void setInputSourceFrequency(String InputSourceFrequency)
	{
		this.InputSourceFrequency = InputSourceFrequency;
	}
	
	public String getInputSourceStatus()
	{
		return InputSourceStatus;
	}
	
	public void setInputSourceStatus(String InputSourceStatus)
	{
		this.InputSourceStatus = InputSourceStatus;
	}
	
	public String getOutputTotalCurrent()
	{
		return OutputTotalCurrent;
	}
	
	public void setOutputTotalCurrent(String OutputTotalCurrent)
	{
		this.OutputTotalCurrent = OutputTotalCurrent;
	}
	
	public String getOutputBlankCurrent()
	{
		return OutputBlankCurrent;
	}
	
	public void setOutputBlankCurrent(String OutputBlankCurrent)
	{
		this.OutputBlankCurrent = OutputBlankCurrent;
	}
	
	public String getOutputTotalLoad()
	{
		return OutputTotalLoad;
	}
	
	public void setOutputTotalLoad(String OutputTotalLoad)
	{
		this.OutputTotalLoad = OutputTotalLoad;
	}
	
	public String getOutputBlankLoad()
	{
		return OutputBlankLoad;
	}
	
	public void setOutputBlankLoad(String OutputBlankLoad)
	{
		this.OutputBlankLoad = OutputBlankLoad;
	}

	public String getContactA()
	{
		return ContactA;
	}
	
	public void setContactA(String ContactA)
	{
		this.ContactA = ContactA;
	}
	
	public String getContactB()
	{
		return ContactB;
	}
	
	public void setContactB(String ContactB)
	{
		this.ContactB = ContactB;
	}
	
	public String getContactC()
	{
		return ContactC;
	}
	
	public void setContactC(String ContactC)
	{
		this.ContactC = ContactC;
	}
	
	public String getContactD()
	{
		return ContactD;
	}
	
	public void setContactD(String ContactD)
	{
		this.ContactD = ContactD;
	}
	
	public String getContactStatA()
	{
		return ContactStatA;
	}
	
	public void setContactStatA(String ContactStatA)
	{
		this.ContactStatA = ContactStatA;
	}
	
	public String getContactStatB()
	{
		return ContactStatB;
	}
	
	public void setContactStatB(String ContactStatB)
	{
		this.ContactStatB = ContactStatB;
	}
	
	public String getContactStatC()
	{
		return ContactStatC;
	}
	
	public void setContactStatC(String ContactStatC)
	{
		this.ContactStatC = ContactStatC;
	}
	
	public String getContactStatD()
	{
		return ContactStatD;
	}
	
	public void setContactStatD(String ContactStatD)
	{
		this.ContactStatD = ContactStatD;
	}
	
	public String getEnvTemperatrue()
	{
		return EnvTemperatrue;
	}
	
	public void setEnvTemperatrue(String EnvTemperatrue)
	{
		this.EnvTemperatrue = EnvTemperatrue;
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
	
	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list show through
	 * getOutletStatus.
	 */
	public void setOutletStatus(List<OutletStatusData> OutletStatus) 
	{
			this.OutletStatus = OutletStatus;
	}
}
