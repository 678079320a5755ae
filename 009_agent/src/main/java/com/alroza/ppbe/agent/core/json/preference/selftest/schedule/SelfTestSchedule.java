/*
 * Holds a self-test schedule as a startup flag, false by default, and a periodical integer, 0 by
 * default, each with a plain getter and setter.
 */
package com.alroza.ppbe.agent.core.json.preference.selftest.schedule;

public class SelfTestSchedule {

	boolean isStartupEnable = false;
	int periodical = 0;

	public boolean isStartupEnable() {
		return isStartupEnable;
	}

	public void setStartupEnable(boolean isStartupEnable) {
		this.isStartupEnable = isStartupEnable;
	}

	public int getPeriodical() {
		return periodical;
	}

	public void setPeriodical(int periodical) {
		this.periodical = periodical;
	}

}
