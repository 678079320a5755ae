package com.alroza.ppbe.core.logging.query;

import com.alroza.ppbe.core.logging.database.Interval;

/**
 * An hour bound of -1 means unbounded. EventLogStore treats begin > end as a range that wraps past
 * midnight.
 */
class HourRange {
    private int begin;
    private int end;

    HourRange() {
        begin = -1;
        end = -1;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getBegin() {
        return begin;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Reports inconsistency only when both bounds are set, begin > end, and the date range is
     * a point (one day).
     */
    public boolean isConsistentWith(Interval dr) {
        boolean consistent = true;

        if (begin != -1 && end != -1) {
            if (dr.isPoint() == true) {
                if (begin > end) {
                    consistent = false;
                }
            }
        }

        return consistent;
    }
}
