package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.probe.ProbeResult;
import com.alroza.utility.Logger;

import java.util.List;

/**
 * Probes the remote system before registration and, when it is supported,
 * applies the probed version and vendor to it.
 */
public class PduPmuPreRegister implements PriorRegisterHandler {

	private TeamInfo info;

	public PduPmuPreRegister(TeamInfo info) {
		super();
		this.info = info;
	}

	/**
	 * Returns false without probing when the system does not support a task at this level.
	 * Otherwise it returns whether the probe reports the device as supported.
	 */
	@Override
	public boolean runPrior(PowerSystem system,
			List<RegisterStatus> results, int level) {
		
		Logger.println("(" + system.getName() + ") PDU/PMU prior register run before lock by " + TeamMember.agentTypeName(level));
		if (system.supportsTask(level) == false) {
			return false;
		}
		Logger.println("(" + system.getName() + ") PDU/PMU prior register run in lock by " + TeamMember.agentTypeName(level));		
		ProbeResult result = info.getResolver().probe(system.getName());
		if (result.isSupported()) {
			system.applyConfigEntry(result.getVersion());
			system.applyConfigPoint(result.getVendor());
		}

		return result.isSupported();
	}
	
		
}
