package com.alroza.ppbe.agent.core;

/**
 * One outlet (bank) in an outlet on or off request: the outlet id and the delay in seconds before
 * the UPS switches it. sendOutletOn and sendOutletOff put each pair into item 132 or 133.
 */
public class OutletCommand {

	private int outletId;
	private int delay;

	public int getOutletId() {
		return outletId;
	}

	public void setOutletId(int outletId) {
		this.outletId = outletId;
	}

	/**
	 * The delay in seconds.
	 */
	public int getDelay() {
		return delay;
	}

	public void setDelaySeconds(int delay) {
		this.delay = delay;
	}
}
