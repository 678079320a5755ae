/*
 * Event record that also carries a power source id, a VM event action, a retry count and a host
 * id, with UNSET (-1) marking values not assigned yet.
 */
package com.alroza.ppbe.center.core.events;

import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMEventAction;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.database.model.filedb.DbAction;

import java.util.ArrayList;

public class VmPowerEvent extends EventRecord {
	public static final int UNSET = -1;
	
	private int			powerSourceId			= UNSET;
	private VMEventAction vmEventAction			= null;
	private int			retryCount				= UNSET;
	private int			hostId					= UNSET;

	/**
	 * The power source id goes both to the parent record and to this class's own copy; the action
	 * and retry count start unset, and the host id stays UNSET until setHostId.
	 */
	public VmPowerEvent(EventDefinition eventDefinition,
			DbAction eventAction, EventActionSet actionSet, long timeStamp,
			ArrayList<String> displayArgs, int targetId, int targetType,
			int powerSourceId, String name, String address) {
		super(eventDefinition, eventAction, actionSet, timeStamp, displayArgs,
				targetId, targetType, powerSourceId, name, address, false);
		
		this.powerSourceId = powerSourceId;
		vmEventAction = null;
		retryCount = UNSET;
	}

	public int getPowerSourceId() {
		return powerSourceId;
	}

	public VMEventAction getVmEventAction() {
		return vmEventAction;
	}

	public void setVmEventAction(VMEventAction vmEventAction) {
		this.vmEventAction = vmEventAction;
	}

	public void setHostId(int hostId) {
		this.hostId = hostId;
	}

	public int getHostId() {
		return hostId;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

}
