/*
 * Implements SystemChecker by fetching a keepalive through the registry's prober. On failure it
 * marks the record's group status FAILED and increments its counter. On success it stores the
 * keepalive on the record and enables it.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

public class KeepaliveProcessor implements SystemChecker {

	private TeamService registry;

	public KeepaliveProcessor(TeamService registry) {
		this.registry = registry;
	}

	@Override
	public boolean check(PowerSystemInfo record, List<TeamResult> realFailedCodes, int agentType) {
		Keepalive keepalive = registry.prober.fetchKeepalive(
				record, registry.settings, realFailedCodes);

		int dbAgentType = record.getType();
		// A keepalive that arrives for a different agent type still counts as a failure.
		if (keepalive == null || dbAgentType != agentType) {
			RegisterStatus statistics = registry.groupsById.get(record.getId());
			if (statistics != null) {
				statistics.state = RegisterStatus.RegisterState.FAILED;
			} else {
				statistics = new RegisterStatus();
				statistics.state = RegisterStatus.RegisterState.FAILED;
				registry.groupsById.put(record.getId(), statistics);
			}
			statistics.increment();
			
			return false;
		} else {
			// RegisterInvoker.register rejects records without an enabled keepalive, so this step
			// must come before registering.
			record.setKeepalive(keepalive);
			record.setEnabled(true);

			// An unsupported function returns false without touching the failure statistics.
			if (!record.supportsFunction(agentType)) {
				return false;
			}
			return true;
		}
	}

}
