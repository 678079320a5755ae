/*
 * Lets registration go ahead only when two checks pass: the system supports the outlet group's id,
 * and a probe of its address through the settings' lookup connects.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.probe.ProbeResult;
import com.alroza.utility.Logger;

import java.util.List;

/**
 * Probes the remote system before registration and, when it is supported,
 * applies the probed version and vendor to it.
 */
public class PduPmuPreRegister implements RegisterInvoker2 {

	private SystemSettings info;

	public PduPmuPreRegister(SystemSettings info) {
		super();
		this.info = info;
	}

	/**
	 * Returns false without probing when the system does not support the group id; otherwise it
	 * returns the probe's connected flag. Only a connected result overwrites the system's data
	 * with the SNMP version and its status with the product vendor.
	 */
	@Override
	public boolean processRegistration(Node2 system,
			List<RegisterResult> results, StringBuffer errMsg, OutletGroup level) {
		
		Logger.println("(" + system.getAddress() + ") PDU/PMU prior register run before lock by " + PowerSystem.getType(level.getGroupId()));
		if (system.isSupported(level.getGroupId()) == false) {
			return false;
		}
		Logger.println("(" + system.getAddress() + ") PDU/PMU prior register run in lock by " + PowerSystem.getType(level.getGroupId()));		
		ProbeResult result = info.getLookup().resolve(system.getAddress());
		if (result.isConnected()) {
			system.setData(result.getSnmpVersion());
			system.setStatus(result.getProductVendor());
		}

		return result.isConnected();
	}
	
		
}
