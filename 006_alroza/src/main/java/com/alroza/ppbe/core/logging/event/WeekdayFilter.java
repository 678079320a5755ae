package com.alroza.ppbe.core.logging.event;

/**
 * Keeps one flag per weekday. All seven are false on creation and are set one at a time or all
 * together through EventFilter.setWeekdays.
 */
class WeekdayFilter {
    private boolean sun;
    private boolean mon;
    private boolean tue;
    private boolean wed;
    private boolean thu;
    private boolean fri;
    private boolean sat;

    public WeekdayFilter() {
    }

    public void setSun(boolean sun) {
        this.sun = sun;
    }

    public boolean getSun() {
        return this.sun;
    }

    public void setMon(boolean mon) {
        this.mon = mon;
    }

    public boolean getMon() {
        return this.mon;
    }

    public void setTue(boolean tue) {
        this.tue = tue;
    }

    public boolean getTue() {
        return this.tue;
    }

    public void setWed(boolean wed) {
        this.wed = wed;
    }

    public boolean getWed() {
        return this.wed;
    }

    public void setThu(boolean thu) {
        this.thu = thu;
    }

    public boolean getThu() {
        return this.thu;
    }

    public void setFri(boolean fri) {
        this.fri = fri;
    }

    public boolean getFri() {
        return this.fri;
    }

    public void setSat(boolean sat) {
        this.sat = sat;
    }

    public boolean getSat() {
        return this.sat;
    }

    /**
     * Returns false only when all seven flags are true. Every other mix passes, including the
     * all-false default. Example: six days set with Saturday clear returns true, and setting
     * Saturday as well turns the result false.
     */
    public boolean isValid() {
        return !(this.sun && this.mon && this.tue && this.wed && this.thu && this.fri && this.sat);
    }
}
