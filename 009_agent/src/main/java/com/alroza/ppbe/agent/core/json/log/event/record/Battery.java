/*
 * Mutable bean with four Integer readings and seven Boolean flags; every field uses a wrapper
 * type, so each starts null, letting "not set" differ from 0 or false.
 */
package com.alroza.ppbe.agent.core.json.log.event.record;

public class Battery
{

	/**
	 * Fields are protected, so subclasses anywhere and classes in this package can touch them
	 * directly.
	 */
	protected Integer capacity;

	protected Integer voltage;

	protected Integer remainingRuntime;

	protected Integer remainingChargeTime;

	protected Boolean capacityLow;

	protected Boolean capacityWarn;

	protected Boolean testing;

	protected Boolean charging;

	protected Boolean discharging;

	protected Boolean needReplace;

	protected Boolean notPresent;

	public Integer getCapacity()
	{
		return capacity;
	}

	public void setCapacity(final Integer value)
	{
		this.capacity = value;
	}

	public Integer getVoltage()
	{
		return voltage;
	}

	public void setVoltage(final Integer value)
	{
		this.voltage = value;
	}

	public Integer getRemainingRuntime()
	{
		return remainingRuntime;
	}

	public void setRemainingRuntime(final Integer value)
	{
		this.remainingRuntime = value;
	}

	public Integer getRemainingChargeTime()
	{
		return remainingChargeTime;
	}

	public void setRemainingChargeTime(final Integer value)
	{
		this.remainingChargeTime = value;
	}

	/**
	 * Returns Boolean, not boolean: if the flag was never set the result is null, and using it in
	 * an if or assigning it to a boolean unboxes it and throws NullPointerException.
	 */
	public Boolean isCapacityLow()
	{
		return capacityLow;
	}

	public void setCapacityLow(final Boolean value)
	{
		this.capacityLow = value;
	}

	public Boolean isCapacityWarn()
	{
		return capacityWarn;
	}

	public void setCapacityWarn(final Boolean value)
	{
		this.capacityWarn = value;
	}

	public Boolean isTesting()
	{
		return testing;
	}

	public void setTesting(final Boolean value)
	{
		this.testing = value;
	}

	public Boolean isCharging()
	{
		return charging;
	}

	public void setCharging(final Boolean value)
	{
		this.charging = value;
	}

	public Boolean isDischarging()
	{
		return discharging;
	}

	public void setDischarging(final Boolean value)
	{
		this.discharging = value;
	}

	public Boolean isNeedReplace()
	{
		return needReplace;
	}

	public void setNeedReplace(final Boolean value)
	{
		this.needReplace = value;
	}

	public Boolean isNotPresent()
	{
		return notPresent;
	}

	/**
	 * Passing null clears the flag back to its unset state; the same holds for every setter here.
	 */
	public void setNotPresent(final Boolean value)
	{
		this.notPresent = value;
	}

}
