package com.alroza.ppbe.core.logging.energy.data;

import java.util.Date;

/**
 * One entry of a node's energy log: the consumption, in watt-hours, logged at a time.
 */
public class EnergyLogEntry {

    private final Date datetime;

    private final long consumption;

    public EnergyLogEntry(Date datetime, long consumption) {
        this.datetime = datetime;
        this.consumption = consumption;
    }

    public Date getDatetime() {
        return datetime;
    }

    public long getConsumption() {
        return consumption;
    }
}
