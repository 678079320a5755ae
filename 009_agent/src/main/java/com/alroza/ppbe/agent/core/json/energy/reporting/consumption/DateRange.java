package com.alroza.ppbe.agent.core.json.energy.reporting.consumption;

/**
 * The date range document that DateRangeObject wraps for the JSON service; no caller reads or sets
 * any of its members, so it has none.
 */
public class DateRange {
}
