package com.alroza.ppbe.agent.web.model.energyUse;

/**
 * The time range (milliseconds since the epoch) the energy use metrics are asked for.
 */
public class EnergyUseMetricsDateRange {
	private long from;
	private long to;

	public long getFrom() {
		return from;
	}

	public void setFrom(long from) {
		this.from = from;
	}

	public long getTo() {
		return to;
	}

	public void setTo(long to) {
		this.to = to;
	}
}
