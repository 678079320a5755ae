package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.device.snmp.SnmpResponse;
import com.alroza.ppbe.core.team.ResponseListener;

/**
 * Holds the finished flag and forwards responses to its listener. Callbacks set the flag and then
 * notify waiters on this object.
 */
public class ResponseWaiter {
	boolean finished = false;
	ResponseListener listener;

	public ResponseWaiter(ResponseListener listener) {
		this.listener = listener;
	}

	public void deliver(SnmpResponse response) {
		listener.applyResult(response);
	}

	public void clearFinished() {
		finished = false;
	}

	public void markFinished() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

}
