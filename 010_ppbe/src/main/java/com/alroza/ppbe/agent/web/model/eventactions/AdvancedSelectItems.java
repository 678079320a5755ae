package com.alroza.ppbe.agent.web.model.eventactions;

import java.util.List;

/**
 * Mutable bean. Every field starts null, and each setter keeps the caller's list reference rather
 * than a copy.
 */
public class AdvancedSelectItems {
	/**
	 * The event id
	 */
	private Integer eventId;
	
	/**
	 * The list of file names
	 */
	private List<String> fileNames;
	
	/**
	 * The list of duration values
	 */
	private List<Integer> durationValues;
	
	/**
	 * The list of duration labels
	 */
	private List<String> durationLabels;
	
	/**
	 * The list of delay values
	 */
	private List<Integer> delayValues;
	
	/**
	 * The list of delay labels
	 */
	private List<String> delayLabels;

	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	/**
	 * @return the eventId
	 */
	public Integer getEventId() {
		// Returns null until setEventId is called; unboxing it into an int would then throw
		// NullPointerException.
		return eventId;
	}

	/**
	 * @param fileNames the fileNames to set
	 */
	public void setFileNames(List<String> fileNames) {
		this.fileNames = fileNames;
	}

	/**
	 * @return the fileNames
	 */
	public List<String> getFileNames() {
		return fileNames;
	}

	/**
	 * @param durationValues the durationValues to set
	 */
	public void setDurationValues(List<Integer> durationValues) {
		this.durationValues = durationValues;
	}

	/**
	 * @return the durationValues
	 */
	public List<Integer> getDurationValues() {
		return durationValues;
	}

	/**
	 * @param durationLabels the durationLabels to set
	 */
	public void setDurationLabels(List<String> durationLabels) {
		this.durationLabels = durationLabels;
	}

	/**
	 * @return the durationLabels
	 */
	public List<String> getDurationLabels() {
		return durationLabels;
	}

	/**
	 * @param delayValues the delayValues to set
	 */
	public void setDelayValues(List<Integer> delayValues) {
		// The setters never compare this list with delayLabels, so pairing values with labels by
		// index holds only if callers fill both alike.
		this.delayValues = delayValues;
	}

	/**
	 * @return the delayValues
	 */
	public List<Integer> getDelayValues() {
		return delayValues;
	}

	/**
	 * @param delayLabels the delayLabels to set
	 */
	public void setDelayLabels(List<String> delayLabels) {
		this.delayLabels = delayLabels;
	}

	/**
	 * @return the delayLabels
	 */
	public List<String> getDelayLabels() {
		return delayLabels;
	}
	
}
