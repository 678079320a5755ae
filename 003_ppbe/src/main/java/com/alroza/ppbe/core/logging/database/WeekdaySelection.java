/*
 * Holds seven independent day-of-week flags, all false until set, with a getter and setter per day
 * and a check for whether any day is left out.
 */
package com.alroza.ppbe.core.logging.database;

class WeekdaySelection {
    private boolean sunday;
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;

    public void setSunday(boolean value) {
	this.sunday = value;
    }

    public boolean getSunday() {
	return this.sunday;
    }

    public void setMonday(boolean value) {
	this.monday = value;
    }

    public boolean getMonday() {
	return this.monday;
    }

    public void setTuesday(boolean value) {
	this.tuesday = value;
    }

    public boolean getTuesday() {
	return this.tuesday;
    }

    public void setWednesday(boolean value) {
	this.wednesday = value;
    }

    public boolean getWednesday() {
	return this.wednesday;
    }

    public void setThursday(boolean value) {
	this.thursday = value;
    }

    public boolean getThursday() {
	return this.thursday;
    }

    public void setFriday(boolean value) {
	this.friday = value;
    }

    public boolean getFriday() {
	return this.friday;
    }

    public void setSaturday(boolean value) {
	this.saturday = value;
    }

    public boolean getSaturday() {
	return this.saturday;
    }

    /**
     * Returns true as soon as any one day is false and false only when all seven are set, so a
     * freshly created instance reports true. The Sunday-to-Saturday checking order does not change
     * the result.
     */
    public boolean hasUnselectedDay() {
	if (this.sunday == false)
	    return true;
	if (this.monday == false)
	    return true;
	if (this.tuesday == false)
	    return true;
	if (this.wednesday == false)
	    return true;
	if (this.thursday == false)
	    return true;
	if (this.friday == false)
	    return true;
	if (this.saturday == false)
	    return true;

	return false;
    }
}
