/*
 * Bean with one Integer temperature and three Boolean flags, each null until set.
 */
package com.alroza.ppbe.agent.core.json.log.event.record;

/**
 * This class shares its simple name with java.lang.System, so code in this package that needs the
 * JDK class must write java.lang.System in full.
 */
public class System
{

	protected Integer temperature;

	protected Boolean overheat;

	protected Boolean buzzerBeeping;

	protected Boolean hardwareFault;

	public Integer getTemperature()
	{
		return temperature;
	}

	public void setTemperature(final Integer value)
	{
		this.temperature = value;
	}

	public Boolean isOverheat()
	{
		return overheat;
	}

	public void setOverheat(final Boolean value)
	{
		this.overheat = value;
	}

	public Boolean isBuzzerBeeping()
	{
		return buzzerBeeping;
	}

	public void setBuzzerBeeping(final Boolean value)
	{
		this.buzzerBeeping = value;
	}

	public Boolean isHardwareFault()
	{
		return hardwareFault;
	}

	public void setHardwareFault(final Boolean value)
	{
		this.hardwareFault = value;
	}

}
