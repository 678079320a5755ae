/*
 * Finds the stored connection entry for an agent in the shared TeamService and asks the keepalive
 * provider registered for the agent's type to fetch a keepalive for that entry's node.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

public class KeepaliveFinder {

	private TeamService registry ;
	
	
	
	public KeepaliveFinder(TeamService registry) {
		this.registry = registry;
	}

	public Keepalive findKeepalive(PowerSystem agent) {
		
		
		Keepalive keepalive = null;
		
		KeepaliveProvider keepaliveProvider = registry.handlersByCode.get(
				agent.getType());
		
		IConnectionInfo record;
		
			
			record = registry.findEntry(agent.getAddress(),agent.getModule(), 
					agent.getLinkState().shortValue());
			
			// With no matching entry the provider is never queried.
			if (record==null) {
				return keepalive;
			}
			
			
			// An agent type with no registered provider also yields null.
			if (keepaliveProvider != null) {
				keepalive = keepaliveProvider.fetchKeepalive(record.getNode(), 
						registry.settings, record.failures);
			}
			
		
		return keepalive;
	}
	
}
