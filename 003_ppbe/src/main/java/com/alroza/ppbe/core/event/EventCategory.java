package com.alroza.ppbe.core.event;

/**This Enumerated type describes the categories of event.
 *  */
public enum EventCategory
{
	/**Management event category */
	MANAGEMENT("management.event"),
	/**Power event category */
	POWER("power.event");
	
	/**
	 * Each constant carries a fixed key string that getValue returns.
	 */
	private String value;
	EventCategory(String value)
	{
		this.value = value;
	}
	
	public String getValue()
	{
		return value;
	}
}
