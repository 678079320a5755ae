/*
 * Holds an optional hour-of-day window, with -1 meaning a bound is unset, and checks whether that
 * window can apply to a given Interval.
 */
package com.alroza.ppbe.core.logging.database;

class HourRange {
    private int startHour;
    private int endHour;

    public HourRange() {
	this.startHour = -1;
	this.endHour = -1;
    }

    public void setStartHour(int value) {
	this.startHour = value;
    }

    public int getStartHour() {
	return this.startHour;
    }

    public void setEndHour(int value) {
	this.endHour = value;
    }

    public int getEndHour() {
	return this.endHour;
    }

    /**
     * Passes whenever a bound is unset; a point interval fails only when start is after end, e.g.
     * 22 to 6.
     */
    public boolean isValidFor(Interval i) {
	if ((this.startHour == -1) || (this.endHour == -1))
	    return true;

	// A point
	if (i.isPoint()) {
	    if (this.startHour > this.endHour)
		return false;
	}

	return true;
    }
}
