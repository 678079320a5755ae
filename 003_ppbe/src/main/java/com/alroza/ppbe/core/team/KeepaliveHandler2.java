package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

public class KeepaliveHandler2 {

	private PowerSystemMaintainer maintainer;
	
	public KeepaliveHandler2(PowerSystemMaintainer powerSystemMaintainer)
	{
		this.maintainer = powerSystemMaintainer;
	}
	
	/**
	 * Returns null when no system matches the member's agent id, client id and kind, or when no
	 * provider is registered for its type.
	 */
	public Keepalive handle(TeamMember member)
	{
		Keepalive keepalive = null;
		KeepaliveProvider provider = null;
		provider = maintainer.handlersByType.get(member.getType());
		RegisterTaskCompany task = null;
			task = maintainer.findSystem(member.getAgentId(), member.getClientId(), member.getKind().shortValue());
			if(task == null)
			{
				return keepalive;
			}
			if(provider != null)
			{
				keepalive = provider.createKeepalive(task.getPowerSystem(), maintainer.context, task.results);		
			}
		return keepalive;
	}

}
