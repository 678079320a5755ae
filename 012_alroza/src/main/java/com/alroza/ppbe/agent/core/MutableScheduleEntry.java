/*
 * Editable ScheduleEntry that adds setters for its package-visible fields; instances come from
 * ScheduleEntry.createEditable or copy, because the constructor is package-private.
 */
package com.alroza.ppbe.agent.core;

public class MutableScheduleEntry extends ScheduleEntry
{
	MutableScheduleEntry()
	{
		super();
	}
	
	public void setId(int id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Also resets expectOffTime, the time ScheduleProcessor orders and schedules entries by, to
	 * the new value.
	 */
	public void setOffTime(long offTime)
	{
		this.offTime = offTime;
		this.expectOffTime = offTime;
	}

	public void setOnTime(long onTime)
	{
		this.onTime = onTime;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public void setOnActive(boolean onActive)
	{
		this.onActive = onActive;
	}

	public void setOutletId(int outletId)
	{
		this.outletId = outletId;
	}

	public void setShutOs(boolean shutOs)
	{
		this.shutOs = shutOs;
	}
}
