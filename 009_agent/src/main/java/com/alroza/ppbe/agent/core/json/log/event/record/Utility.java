/*
 * Mutable bean with six Integer voltage and frequency values and three Boolean failure flags, all
 * boxed and null until set; Output repeats these names with more fields, but the two classes share
 * no code.
 */
package com.alroza.ppbe.agent.core.json.log.event.record;

public class Utility
{

	/**
	 * voltageP2 and voltageP3 are stored alongside voltage; no value is derived from another, and
	 * a record may carry some while others stay null.
	 */
	protected Integer voltage;

	protected Integer voltageP2;

	protected Integer voltageP3;

	protected Integer frequency;

	protected Integer frequencyP2;

	protected Integer frequencyP3;

	protected Boolean utilityFailure;

	protected Boolean frequencyFailure;

	protected Boolean voltageFailure;

	public Integer getVoltage()
	{
		return voltage;
	}

	public Integer getVoltageP2()
	{
		return voltageP2;
	}

	public Integer getVoltageP3()
	{
		return voltageP3;
	}

	public Integer getFrequency()
	{
		return frequency;
	}

	public Integer getFrequencyP2()
	{
		return frequencyP2;
	}

	public Integer getFrequencyP3()
	{
		return frequencyP3;
	}

	/**
	 * Returns a Boolean that is null when unset, so Boolean.TRUE.equals(isUtilityFailure()) tests
	 * it without the NullPointerException that unboxing would throw.
	 */
	public Boolean isUtilityFailure()
	{
		return utilityFailure;
	}

	public Boolean isFrequencyFailure()
	{
		return frequencyFailure;
	}

	public Boolean isVoltageFailure()
	{
		return voltageFailure;
	}

	public void setVoltage(final Integer value)
	{
		this.voltage = value;
	}

	public void setVoltageP2(final Integer value)
	{
		this.voltageP2 = value;
	}

	public void setVoltageP3(final Integer value)
	{
		this.voltageP3 = value;
	}

	public void setFrequency(final Integer value)
	{
		this.frequency = value;
	}

	public void setFrequencyP2(final Integer value)
	{
		this.frequencyP2 = value;
	}

	public void setFrequencyP3(final Integer value)
	{
		this.frequencyP3 = value;
	}

	public void setUtilityFailure(final Boolean value)
	{
		this.utilityFailure = value;
	}

	public void setFrequencyFailure(final Boolean value)
	{
		this.frequencyFailure = value;
	}

	public void setVoltageFailure(final Boolean value)
	{
		this.voltageFailure = value;
	}

}
