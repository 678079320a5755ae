/*
 * Builds a keepalive for one power system: it finds the system's registration in the maintainer
 * and passes that registration to the fetcher registered for the system's type.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

public class KeepaliveHandler2 {

	private PowerSystemMaintainer maintainer;
	
	public KeepaliveHandler2(PowerSystemMaintainer powerSystemMaintainer)
	{
		this.maintainer = powerSystemMaintainer;
	}
	
	/**
	 * Returns null when no registration matches the address, module and slot index, or when no
	 * fetcher is registered for the type.
	 */
	public Keepalive handle(PowerSystem member)
	{
		Keepalive keepalive = null;
		KeepaliveFetcher2 provider = null;
		provider = maintainer.registersByType.get(member.getType());
		NodeRegistration task = null;
			task = maintainer.findHandler(member.getAddress(), member.getModule(), member.getSlotIndex().shortValue());
			if(task == null)
			{
				return keepalive;
			}
			if(provider != null)
			{
				keepalive = provider.fetch(task.getDevice(), maintainer.systemHost, task.results, null);		
			}
		return keepalive;
	}

}
