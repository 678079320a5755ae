/*
 * Holds an hour-of-day window with both bounds unset (-1) until set, checked against a TimeRange.
 */
package com.alroza.ppbe.core.logging.event;

class HourRange {
    private int begin = -1;
    private int end = -1;

    public HourRange() {
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getBegin() {
        return this.begin;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEnd() {
        return this.end;
    }

    /**
     * Fails only a reversed window over a single-point time range: begin 22, end 6 fails there,
     * but passes for any other range or when either bound is -1.
     */
    public boolean isValidFor(TimeRange timeRange) {
        if (this.begin != -1 && this.end != -1) {
            if (timeRange.isSinglePoint()) {
                return this.begin <= this.end;
            } else {
                return true;
            }
        }

        return true;
    }
}
