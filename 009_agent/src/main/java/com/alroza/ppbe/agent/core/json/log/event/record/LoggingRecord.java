/*
 * Joins an availability flag and a log id with Utility, Output, Battery and System sections;
 * available is primitive and reads false when unset, while the others read null.
 */
package com.alroza.ppbe.agent.core.json.log.event.record;

public class LoggingRecord
{

	protected boolean available;

	protected String logId;

	protected Utility utility;

	protected Output output;

	protected Battery battery;

	/**
	 * Here System names the sibling record class, not java.lang.System, since same-package types
	 * win over the implicit java.lang import.
	 */
	protected System system;

	public boolean isAvailable()
	{
		return available;
	}

	public void setAvailable(final boolean value)
	{
		this.available = value;
	}

	public String getLogId()
	{
		return logId;
	}

	public void setLogId(final String value)
	{
		this.logId = value;
	}

	public Utility getUtility()
	{
		return utility;
	}

	public void setUtility(final Utility value)
	{
		this.utility = value;
	}

	public Output getOutput()
	{
		return output;
	}

	public void setOutput(final Output value)
	{
		this.output = value;
	}

	public Battery getBattery()
	{
		return battery;
	}

	public void setBattery(final Battery value)
	{
		this.battery = value;
	}

	public System getSystem()
	{
		return system;
	}

	public void setSystem(final System value)
	{
		this.system = value;
	}

}
