/*
 * Carries the choices for the shutdown settings page as pairs of lists, one of values and one of
 * display labels, which composeShutdownSettingsSelectItems fills in matching order. Each label
 * list must have the same length as its value list, so that index i in one describes index i in
 * the other. Setters store the lists as given.
 */
package com.alroza.ppbe.agent.web.model.shutdownEvents;

import java.util.List;

public class ShutdownSettingsSelectItems
{

	/**
	 * Shutdown delays in seconds, in the same order as the minute labels that follow.
	 */
	private List<Integer>		shutdownTimeValues;
	private List<String>		shutdownTimeLabels;
	/**
	 * Holds hibernate first when it is offered, then shutdown.
	 */
	private List<ShutdownType>	shutdownTypeValues;
	private List<String>		shutdownTypeLabels;

	public List<Integer> getShutdownTimeValues()
	{
		return shutdownTimeValues;
	}

	public void setShutdownTimeValues(List<Integer> shutdownTimeValues)
	{
		this.shutdownTimeValues = shutdownTimeValues;
	}

	public List<String> getShutdownTimeLabels()
	{
		return shutdownTimeLabels;
	}

	public void setShutdownTimeLabels(List<String> shutdownTimeLabels)
	{
		this.shutdownTimeLabels = shutdownTimeLabels;
	}

	public List<ShutdownType> getShutdownTypeValues()
	{
		return shutdownTypeValues;
	}

	public void setShutdownTypeValues(List<ShutdownType> shutdownTypeValues)
	{
		this.shutdownTypeValues = shutdownTypeValues;
	}

	public List<String> getShutdownTypeLabels()
	{
		return shutdownTypeLabels;
	}

	public void setShutdownTypeLabels(List<String> shutdownTypeLabels)
	{
		this.shutdownTypeLabels = shutdownTypeLabels;
	}

}
