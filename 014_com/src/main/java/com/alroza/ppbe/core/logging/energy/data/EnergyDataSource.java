package com.alroza.ppbe.core.logging.energy.data;

import java.util.Date;
import java.util.List;

/**
 * The centre's energy log of its nodes (devices and groups), as the node details' energy charts
 * read it. A period is 1 (day), 2 (month), 3 (year) or 4 (decade): the span around the given date
 * that a query covers. Loads are in watt-hours; null where nothing is logged.
 */
public interface EnergyDataSource {

    /** Every logged entry of the node, oldest first. */
    List<EnergyLogEntry> getAllEntries(int nodeId);

    /** The node's entries in the period that holds date, oldest first. */
    List<EnergyLogEntry> getEntries(int nodeId, int period, Date date);

    /** The node's whole consumption in the period that holds date. */
    Long getTargetEntireWorkingLoad(int nodeId, int period, Date date);

    /** The node's average consumption per entry in the period that holds date. */
    Long getTargetAverageWorkingLoad(int nodeId, int period, Date date);

    /** The whole consumption of all nodes since logging began. */
    Long getEntireWorkingLoad();

    /** The consumption of all nodes in the period that holds date. */
    Long getWorkingLoad(int period, Date date);

    /** Drops every entry of the node, as when it leaves the facility. */
    void removeData(int nodeId);
}
