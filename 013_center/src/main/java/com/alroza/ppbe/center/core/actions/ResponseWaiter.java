/*
 * Shared object between a demand's completion callback and any thread waiting on its monitor: it
 * holds a finished flag that the callbacks set or clear and forwards successful responses to its
 * DemandCallback.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.team.DemandCallback;

public class ResponseWaiter {
	boolean finished = false;
	DemandCallback listener;

	public ResponseWaiter(DemandCallback listener) {
		this.listener = listener;
	}

	public void deliver(SnmpRequest response) {
		listener.handleResponse(response);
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
