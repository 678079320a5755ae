package com.alroza.ppbe.core.logging.query;

/**
 * The date bounds of an event log query, in milliseconds; -1 leaves that side open, as
 * EventLogStore reads them. A range is valid unless both sides are set and the start is after the
 * end; it is ordered when both sides are set and the start is not after the end.
 */
class DateRange {
    private long start = -1;
    private long end = -1;

    public void setStart(long start) {
        this.start = start;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getEnd() {
        return end;
    }

    public boolean isValid() {
        return start == -1 || end == -1 || start <= end;
    }

    public boolean isOrdered() {
        return start != -1 && end != -1 && start <= end;
    }
}
