/*
 * Holds an OutletCallback and a paused flag. dispatch passes a poller straight to the callback's
 * onResponse and does not check the paused flag.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.SnmpPoller;

public class PduDispatcher {
	DeviceType sink;
	private boolean paused;
	private OutletCallback callback;

	public PduDispatcher(OutletCallback callback) {

		this.callback = callback;
	}

	public void pause() {
		this.paused = true;
	}

	public void resume() {
		this.paused = false;
	}

	public boolean isPaused() {
		return this.paused;
	}

	public void dispatch(SnmpPoller sources) {
		callback.onResponse(sources);
	}
}
