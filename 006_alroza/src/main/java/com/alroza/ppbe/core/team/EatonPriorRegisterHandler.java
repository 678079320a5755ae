/*
 * Registers a node by probing its address through the manager's lookup rather than by keepalive.
 * With a target present, a connected probe copies its SNMP version and product vendor onto the
 * node, and the result is the connection state. A null target fails without probing.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.probe.ProbeResult;
import com.alroza.utility.Logger;

import java.util.List;

public class EatonPriorRegisterHandler implements RegisterInvoker2 {

	private SystemSettings manager;

	public EatonPriorRegisterHandler(SystemSettings manager) {
		this.manager = manager;
	}

	@Override
	public boolean processRegistration(Node2 node,
			List<RegisterResult> registerResults, StringBuffer id,
			OutletGroup target) {
		if (target == null) {
			return false;
		}

		Logger.println("(" + node.getAddress() + ") Eaton prior register by "
				+ PowerSystem.getType(target.getGroupId()));

		final ProbeResult probeResult = manager.getLookup().resolve(
				node.getAddress());
		if (probeResult.isConnected()) {
			node.setData(probeResult.getSnmpVersion());
			node.setStatus(probeResult.getProductVendor());
		}

		return probeResult.isConnected();

	}

}
