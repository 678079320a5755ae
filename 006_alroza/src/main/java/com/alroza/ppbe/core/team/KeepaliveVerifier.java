/*
 * Fetches a fresh keepalive from the agent through AgentKeepaliveInvoker; on success it stores the
 * keepalive on the node and marks the node alive. processRegistration then returns true only when
 * the node supports the given group, while verifyAndForce returns true whenever the keepalive
 * succeeded.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

public class KeepaliveVerifier implements RegisterInvoker2 {
	
	private PowerSystemMaintainer manager;

	public KeepaliveVerifier(PowerSystemMaintainer manager) {
		this.manager = manager;
	}

	@Override
	public boolean processRegistration(Node2 snmpNode2, List<RegisterResult> results, StringBuffer errorMessage, OutletGroup group) {
		return doVerify(snmpNode2, results, errorMessage, group, false);
	}
	
	public boolean verifyAndForce(Node2 node, List<RegisterResult> results2, StringBuffer errorMessages, OutletGroup group) {
		return doVerify(node, results2, errorMessages, group, true);
	}

	private boolean doVerify(Node2 snmpNode2, List<RegisterResult> results, StringBuffer errorMessage, OutletGroup group, boolean force) {
		Keepalive keepalive = new AgentKeepaliveInvoker().fetch(snmpNode2, manager.systemHost, results, errorMessage);
		if (keepalive != null) {
			snmpNode2.setKeepalive(keepalive);
			snmpNode2.setAlive(true);			
		} else {
			return false;
		}
		boolean process = false;
		// A null group counts as unsupported, so without force the result is false.
		if ( group != null && snmpNode2.isSupported(group.getGroupId())) {
			process = true;	
		}
		if (!process && !force) {
			return false;
		}
		return true;	
	}
}
