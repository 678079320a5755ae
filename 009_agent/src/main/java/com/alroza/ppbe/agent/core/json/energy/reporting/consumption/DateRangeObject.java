/*
 * Wraps a DateRange for JsonWrapper; the empty constructor leaves the field null, so getObject
 * returns null until setDateRange is called.
 */
package com.alroza.ppbe.agent.core.json.energy.reporting.consumption;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class DateRangeObject implements JsonWrapper {
    private DateRange dateRange;

    public DateRangeObject() {
    }

    @Override
    public Object getObject() {
        return dateRange;
    }

    public DateRange getDateRange() {
        return dateRange;
    }

    public void setDateRange(DateRange dateRange) {
        this.dateRange = dateRange;
    }
}
