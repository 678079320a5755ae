/*
 * Looks up the keepalive fetcher registered for a power system's type and the handler for its
 * address, module and slot, then fetches with the handler's device and results list. Returns null
 * when either is missing.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

public class KeepaliveFetcher {
	
	private PowerSystemMaintainer manager;
	
	public KeepaliveFetcher(PowerSystemMaintainer manager) {
		this.manager = manager;
	}

	public Keepalive fetchKeepalive(PowerSystem ps) {
		Keepalive keepalive = null;
		KeepaliveFetcher2 invoke = this.manager.registersByType.get(ps.getType());
		Object snmp = null;
		NodeRegistration handler = manager.findHandler(ps.getAddress(), ps.getModule(), ps.getSlotIndex().shortValue());
		
		if (handler == null) {
			return keepalive;
		}

		if (invoke != null) {
			keepalive = invoke.fetch(handler.getDevice(), manager.systemHost,
					handler.results, null);
		}


		return keepalive;
	}
}
