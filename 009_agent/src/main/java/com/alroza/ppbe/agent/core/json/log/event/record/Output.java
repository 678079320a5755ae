/*
 * Mutable bean holding eight Integer readings, fourteen Boolean flags and two Short outlet states,
 * all boxed and null until set; all accessors come first and all setters after, one pair per
 * field.
 */
package com.alroza.ppbe.agent.core.json.log.event.record;

public class Output
{

	/**
	 * Utility uses the same voltage, frequency and failure names, but the classes are separate, so
	 * changing one field set does not change the other.
	 */
	protected Integer voltage;

	/**
	 * voltageP2 and voltageP3 are independent of voltage; nothing here derives one from another or
	 * requires them to be set together, and the frequency trio works the same way.
	 */
	protected Integer voltageP2;

	protected Integer voltageP3;

	protected Integer frequency;

	protected Integer frequencyP2;

	protected Integer frequencyP3;

	/**
	 * load and current are plain Integer values with no range check, so negative or large numbers
	 * are stored as given.
	 */
	protected Integer load;

	protected Integer current;

	/**
	 * The class keeps no rule between flags, so manualOffPending and manualOnPending may both be
	 * true at once.
	 */
	protected Boolean outputOff;

	protected Boolean shorted;

	protected Boolean hasLoad;

	protected Boolean overload;

	protected Boolean frequencyFailure;

	protected Boolean voltageFailure;

	protected Boolean boostActive;

	protected Boolean buckActive;

	protected Boolean bypassActive;

	protected Boolean bypassOverload;

	protected Boolean manualOffPending;

	protected Boolean manualOnPending;

	protected Boolean autoOffPending;

	protected Boolean autoOnPending;

	/**
	 * Outlet states are boxed Short, so an int literal must be cast, as in setOutlet1State((short)
	 * 1), since Java will not narrow and box an int to Short.
	 */
	protected Short outlet1State;

	protected Short outlet2State;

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

	public Integer getLoad()
	{
		return load;
	}

	public Integer getCurrent()
	{
		return current;
	}

	/**
	 * Like every flag getter here, this returns a Boolean that is null when unset, so unboxing it
	 * directly throws NullPointerException.
	 */
	public Boolean isOutputOff()
	{
		return outputOff;
	}

	public Boolean isShorted()
	{
		return shorted;
	}

	public Boolean isHasLoad()
	{
		return hasLoad;
	}

	public Boolean isOverload()
	{
		return overload;
	}

	public Boolean isFrequencyFailure()
	{
		return frequencyFailure;
	}

	public Boolean isVoltageFailure()
	{
		return voltageFailure;
	}

	public Boolean isBoostActive()
	{
		return boostActive;
	}

	public Boolean isBuckActive()
	{
		return buckActive;
	}

	public Boolean isBypassActive()
	{
		return bypassActive;
	}

	public Boolean isBypassOverload()
	{
		return bypassOverload;
	}

	public Boolean isManualOffPending()
	{
		return manualOffPending;
	}

	public Boolean isManualOnPending()
	{
		return manualOnPending;
	}

	public Boolean isAutoOffPending()
	{
		return autoOffPending;
	}

	public Boolean isAutoOnPending()
	{
		return autoOnPending;
	}

	/**
	 * Returns the stored Short or null; == between two such values compares references, so equals
	 * or shortValue is needed for a value comparison.
	 */
	public Short getOutlet1State()
	{
		return outlet1State;
	}

	public Short getOutlet2State()
	{
		return outlet2State;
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

	public void setLoad(final Integer value)
	{
		this.load = value;
	}

	public void setCurrent(final Integer value)
	{
		this.current = value;
	}

	public void setOutputOff(final Boolean value)
	{
		this.outputOff = value;
	}

	public void setShorted(final Boolean value)
	{
		this.shorted = value;
	}

	public void setHasLoad(final Boolean value)
	{
		this.hasLoad = value;
	}

	public void setOverload(final Boolean value)
	{
		this.overload = value;
	}

	public void setFrequencyFailure(final Boolean value)
	{
		this.frequencyFailure = value;
	}

	public void setVoltageFailure(final Boolean value)
	{
		this.voltageFailure = value;
	}

	public void setBoostActive(final Boolean value)
	{
		this.boostActive = value;
	}

	public void setBuckActive(final Boolean value)
	{
		this.buckActive = value;
	}

	public void setBypassActive(final Boolean value)
	{
		this.bypassActive = value;
	}

	public void setBypassOverload(final Boolean value)
	{
		this.bypassOverload = value;
	}

	public void setManualOffPending(final Boolean value)
	{
		this.manualOffPending = value;
	}

	public void setManualOnPending(final Boolean value)
	{
		this.manualOnPending = value;
	}

	public void setAutoOffPending(final Boolean value)
	{
		this.autoOffPending = value;
	}

	public void setAutoOnPending(final Boolean value)
	{
		this.autoOnPending = value;
	}

	public void setOutlet1State(final Short value)
	{
		this.outlet1State = value;
	}

	public void setOutlet2State(final Short value)
	{
		this.outlet2State = value;
	}

}
