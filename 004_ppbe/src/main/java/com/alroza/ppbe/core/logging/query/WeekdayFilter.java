/*
 * Holds one boolean flag per day of the week, all false at construction, which EventLogStore turns
 * into an OR of WEEKDAY matches. A filter with no flag set makes those queries throw, while
 * isValid reports false only when all seven flags are set.
 */
package com.alroza.ppbe.core.logging.query;

class WeekdayFilter {
    private boolean sun;
    private boolean mon;
    private boolean tue;
    private boolean wed;
    private boolean thu;
    private boolean fri;
    private boolean sat;

    public void setSun(boolean sun) {
        this.sun = sun;
    }

    public boolean isSun() {
        return sun;
    }

    public void setMon(boolean mon) {
        this.mon = mon;
    }

    public boolean isMon() {
        return mon;
    }

    public void setTue(boolean tue) {
        this.tue = tue;
    }

    public boolean isTue() {
        return tue;
    }

    public void setWed(boolean wed) {
        this.wed = wed;
    }

    public boolean isWed() {
        return wed;
    }

    public void setThu(boolean thu) {
        this.thu = thu;
    }

    public boolean isThu() {
        return thu;
    }

    public void setFri(boolean fri) {
        this.fri = fri;
    }

    public boolean isFri() {
        return fri;
    }

    public void setSat(boolean sat) {
        this.sat = sat;
    }

    public boolean isSat() {
        return sat;
    }

    // Not valid when every weekday is selected.
    public boolean isValid() {
        boolean valid = true;

        // For example, six days set gives true and all seven give false, and none set also gives
        // true even though the store's queries reject that case.
        if (sun == true &&
            mon == true &&
            tue == true &&
            wed == true &&
            thu == true &&
            fri == true &&
            sat == true)
            valid = false;
        return valid;
    }
}
