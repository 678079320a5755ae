/*
 * When an SNMP demand completes or fails, updates the shared gate's state and then wakes every
 * thread waiting on that gate's monitor.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpRequest;

public class TeamStateListener
extends DemandListener<DemandGate> {

	public TeamStateListener(final DemandGate _context){
		super(_context);
	}

	@Override
	public void demandDone(SnmpRequest r){
		this.context.activate();
		this.context.forwardResponse(r);

		// notifyAll must hold the monitor of the object it is called on, hence the synchronized
		// block.
		synchronized(this.context){
			this.context.notifyAll();
		}
	}

	@Override
	public void demandFailed(SnmpRequest r){
		this.context.deactivate();

		synchronized(this.context){
			this.context.notifyAll();
		}
	}
}
