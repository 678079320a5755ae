/*
 * Decides whether a device answering a keepalive can join an outlet group, and writes the chosen
 * group id, or 0, into the caller's outletGroup. It fetches the keepalive through
 * RmcPduKeepaliveInvoker and stores it on the node. On the normal path each failure is recorded in
 * the shared team.statusMap, keyed by node id. The forced path skips the group-membership check,
 * the isSupported check and the status bookkeeping.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

public class KeepaliveChecker implements RegisterInvoker2 {
 
	private PowerSystemMaintainer team;
	
	public KeepaliveChecker(PowerSystemMaintainer team) {
		this.team = team;
	}
 
	@Override
	public boolean processRegistration(Node2 transaction,List<RegisterResult> resultList,StringBuffer errorMessage, OutletGroup outletGroup) {
		boolean  succss = doCheckKeepalive(transaction, resultList, errorMessage,outletGroup, false);
		return succss;
	}
	
	
	public boolean checkKeepaliveForced(Node2 transaction, List<RegisterResult> resultList,StringBuffer errorMessage, OutletGroup outletGroup) {
		boolean  succss = doCheckKeepalive(transaction, resultList, errorMessage,outletGroup, true);
		return succss;
	}
	
	// check keepalive, output outletGroup
	private boolean doCheckKeepalive(Node2 transaction,
			List<RegisterResult> resultList,StringBuffer errorMessage, OutletGroup outletGroup, boolean forcedKeepalive) {
		// A null outletGroup returns false before any network request is made.
		if (outletGroup == null) {
			return false;
		}
		Keepalive keepalive = null;
		if (forcedKeepalive) {
			keepalive = new RmcPduKeepaliveInvoker().getKeepaliveForced(transaction, team.systemHost, resultList, errorMessage);
		}
		else {
			// The normal path passes a null error buffer, so errorMessage is never filled here.
			keepalive = new RmcPduKeepaliveInvoker().fetch(transaction, team.systemHost, resultList, null);
		}
		// Read after the fetch, which calls setType on the node when the reply is authenticated.
		short groupId = transaction.getType();
		// Example: not forced, keepalive present, outlet ids {4}, type 7 gives the failure branch;
		// when forced, only a null keepalive fails.
		if (keepalive == null || !(outletGroup.getOutletIds().contains(groupId) || forcedKeepalive)) { 
			if (!forcedKeepalive) {
				// The status entry is created on the first failure for this id, and increment is
				// called on every non-forced failure.
				RegisterStatus state2 = team.statusMap.get(transaction.getId());
				if (state2 != null)
					state2.state = RegisterStatus.RegisterState.FAILED;
				else {
					state2 = new RegisterStatus();
					state2.state = RegisterStatus.RegisterState.FAILED;
					team.statusMap.put(transaction.getId(), state2);
				}
				state2.increment();
			}
			outletGroup.setGroupId((short) 0);
			return false;
		}
		
		transaction.setKeepalive(keepalive);
		transaction.setAlive(true);
		// Forced checks accept the node's type even when isSupported rejects it.
		if (transaction.isSupported(groupId) || forcedKeepalive) {
			outletGroup.setGroupId(groupId);
			return true;
		}
		else {
			outletGroup.setGroupId((short) 0);
			return false;
		}
	}

}
