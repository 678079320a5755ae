/*
 * Holds the shutdown delay choices for one event id as a list of numeric values and a list of
 * display labels.
 */
package com.alroza.ppbe.agent.web.model.eventactions;

import java.util.List;

//////////////////////////////////////////////////////////////////////////////////////////
//This class is used for shutdown group create UI
//////////////////////////////////////////////////////////////////////////////////////////
public class ShutdownSelectItems {
	private Integer eventId;
	/**
	 * Values and labels are separate lists, and nothing here checks that they have the same
	 * length, so any code pairing them by index must keep the two in step.
	 */
	private List<Integer> delayValues;	//shutdown delay values
	private List<String> delayLabels; 	//shutdown delay labels
	
	public Integer getEventId() {
		return eventId;
	}
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}
	public List<Integer> getDelayValues() {
		return delayValues;
	}
	public void setDelayValues(List<Integer> delayValues) {
		this.delayValues = delayValues;
	}
	public List<String> getDelayLabels() {
		return delayLabels;
	}
	public void setDelayLabels(List<String> delayLabels) {
		this.delayLabels = delayLabels;
	}
	
}
