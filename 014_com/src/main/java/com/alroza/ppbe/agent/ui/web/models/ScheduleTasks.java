/*
 * Wraps a ScheduleEntry for page display. It turns the type code into a message key, the off and
 * on timestamps into dates formatted by JspTool.getUniversalDate for the given locale (null with
 * the one-argument constructor), and passes other fields through. setOutletAmount should be called
 * before isInactive. Otherwise outletAmount stays 0, and any schedule whose outlet id is above 0
 * counts as inactive.
 */
package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.ScheduleEntry;

import java.util.Calendar;
import java.util.Locale;

public class ScheduleTasks {

	ScheduleEntry schedule;

	private int outletAmount;
	private Locale locale;
	
	public ScheduleTasks(ScheduleEntry schedule) {
		this(schedule, null);
	}
	
	public ScheduleTasks(ScheduleEntry schedule, Locale locale) {
		this.schedule = schedule;
		this.locale = locale;
	}

	public boolean isActive() {
		return schedule.isActive();
	}

	/**
	 * A type code outside 0 to 2 falls back to the one-time key.
	 */
	public String getType() {
		switch (schedule.getType()) {
		case 0:
			return "once__shutdown";

		case 1:
			return "daily__shutdown";
		case 2:
			return "weekly__shutdown";
		}
		return "once__shutdown";
	}

	public String getOffTime() {
		
		// The Calendar is set and read back, so the formatter gets the same milliseconds that the
		// entry holds.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(schedule.getOffTime());

		String convertTime = JspTool.getUniversalDate(calendar.getTimeInMillis(), this.locale);
		return convertTime;
	}

	public String getOffTimeLong() {
		return String.valueOf(schedule.getOffTime());
	}

	public boolean isOnActive() {
		return schedule.isOnActive();
	}

	public String getOnTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(schedule.getOnTime());

		String convertTime = JspTool.getUniversalDate(calendar.getTimeInMillis(), this.locale);
		return convertTime;
	}

	public String getOnTimeLong() {
		return String.valueOf(schedule.getOnTime());
	}

	public String getDescription() {
		return schedule.getDescription();
	}

	public String getId() {
		return String.valueOf(schedule.getId());
	}

	public int getOutletNo() {
		return schedule.getOutletId();
	}
	
	public boolean isOnlyNcl() {
		return schedule.isOnlyNcl();
	}

	/**
	 * Returns true while less than ten minutes (600000 ms) have passed since the off time. A
	 * future off time gives a negative difference, so it is also true. For example, an off time 5
	 * minutes ago gives 300000 < 600000, so true, and 11 minutes ago gives false.
	 */
	public boolean isProcessed() {
		Calendar cl = Calendar.getInstance();
		long scOffTime = schedule.getOffTime();
		
		if (cl.getTimeInMillis() - scOffTime < 1000 * 60 * 10) {
			// still in processing
			return true;
		} else {
			// should not expose the expired
			return false;
		}
	}

	public void setOutletAmount(int outletAmount) {
		this.outletAmount = outletAmount;
	}
	
	// a schedule for an outlet beyond the available outlets counts as inactive
	public boolean isInactive() {
		boolean isError = false;
		
		// Only an id strictly greater than the outlet count is rejected, so an id equal to
		// outletAmount is still in range.
		if(schedule.getOutletId() > outletAmount){
			isError = true;
		}
		
		return !schedule.isActive() || isError;
	}
	
}
