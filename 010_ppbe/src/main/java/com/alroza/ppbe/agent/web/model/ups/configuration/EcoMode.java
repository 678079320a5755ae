/*
 * Carries a requested ECO mode setting: a threshold, an exclusion flag for each weekday, and
 * resume and pause hours. ConfigurationUtility compares the threshold with the proxy's bypass
 * runtime. When they match, it copies the seven flags and both hours into a DbEcoTask for the
 * scheduler's change check.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

public class EcoMode {
	/**
	 * Wrapper types let every field stay null until it is set, and the getters return that null
	 * unchanged.
	 */
	private Boolean enable;
	/**
	 * A null threshold makes ConfigurationUtility skip the ECO comparison entirely, schedule
	 * included.
	 */
	private Integer threshold;
	private Boolean sundayExclusive;
	private Boolean mondayExclusive;
	private Boolean tuesdayExclusive;
	private Boolean wednesdayExclusive;
	private Boolean thursdayExclusive;
	private Boolean fridayExclusive;
	private Boolean saturdayExclusive;
	/**
	 * Both hours are passed to DbEcoTask as they are; no range is checked in this class.
	 */
	private Integer resumeHour;
	private Integer pauseHour;

	public Boolean isEnable() {
		return enable;
	}

	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

	public Integer getThreshold() {
		return threshold;
	}

	public void setThreshold(Integer threshold) {
		this.threshold = threshold;
	}

	public Boolean isSundayExclusive() {
		return sundayExclusive;
	}

	public void setSundayExclusive(Boolean sundayExclusive) {
		this.sundayExclusive = sundayExclusive;
	}

	public Boolean isMondayExclusive() {
		return mondayExclusive;
	}

	public void setMondayExclusive(Boolean mondayExclusive) {
		this.mondayExclusive = mondayExclusive;
	}

	public Boolean isTuesdayExclusive() {
		return tuesdayExclusive;
	}

	public void setTuesdayExclusive(Boolean tuesdayExclusive) {
		this.tuesdayExclusive = tuesdayExclusive;
	}

	public Boolean isWednesdayExclusive() {
		return wednesdayExclusive;
	}

	public void setWednesdayExclusive(Boolean wednesdayExclusive) {
		this.wednesdayExclusive = wednesdayExclusive;
	}

	public Boolean isThursdayExclusive() {
		return thursdayExclusive;
	}

	public void setThursdayExclusive(Boolean thursdayExclusive) {
		this.thursdayExclusive = thursdayExclusive;
	}

	public Boolean isFridayExclusive() {
		return fridayExclusive;
	}

	public void setFridayExclusive(Boolean fridayExclusive) {
		this.fridayExclusive = fridayExclusive;
	}

	public Boolean isSaturdayExclusive() {
		return saturdayExclusive;
	}

	public void setSaturdayExclusive(Boolean saturdayExclusive) {
		this.saturdayExclusive = saturdayExclusive;
	}

	public Integer getResumeHour() {
		return resumeHour;
	}

	public void setResumeHour(Integer resumeHour) {
		this.resumeHour = resumeHour;
	}

	public Integer getPauseHour() {
		return pauseHour;
	}

	public void setPauseHour(Integer pauseHour) {
		this.pauseHour = pauseHour;
	}

}
