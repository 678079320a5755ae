/*
 * Holds start and end times as longs, where -1 marks an unset bound.
 */
package com.alroza.ppbe.core.logging.event;

class TimeRange {
    private long startTime = -1;
    private long end = -1;

    public TimeRange() {
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getEnd() {
        return this.end;
    }

    /**
     * An unset bound makes the range valid. Otherwise start must not exceed end: 500..500 passes
     * and 600..500 fails.
     */
    public boolean isValid() {
        if (this.startTime != -1 && this.end != -1) {
            return this.startTime <= this.end;
        }

        return true;
    }

    /**
     * True only when both bounds are at least 0 and equal.
     */
    boolean isSinglePoint() {
        if (this.startTime > -1 && this.end > -1) {
            return this.startTime == this.end;
        }

        return false;
    }
}
