/*
 * Runs a keepalive for one agent and records the outcome on the agent and in the context's retry
 * map. On a reply it stores the keepalive and marks the agent online. When no reply arrives and
 * the call is not forced, it marks the agent's RetryState FAILED and adds one to its fail count,
 * creating that state if absent.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

public class AgentKeepaliveProcessor {
	/**
	 * Supplies config for the invoker and the connectorsById retry map keyed by agent id.
	 */
	private PowerSystemMaintainer context;
	
	public AgentKeepaliveProcessor(PowerSystemMaintainer context) {
		this.context = context;
	}
	
	/**
	 * @param agent
	 * @param failures
	 * @param logContent
	 * @param targetOutlet
	 * @return true if the keepalive succeeded and the agent supports the target outlet
	 */
	public boolean checkKeepalive(ClientNode agent, List<RegisterResult> failures, StringBuffer logContent, OutletSelection targetOutlet) {
		return doKeepalive(agent, failures, logContent, targetOutlet, false);
	}
	
	/**
	 * Forced mode leaves retry state alone on failure and returns true on any reply, whatever
	 * targetOutlet is.
	 */
	public boolean checkKeepaliveForced(ClientNode agent, List<RegisterResult> failures, StringBuffer logContent, OutletSelection targetOutlet) {
		return doKeepalive(agent, failures, logContent, targetOutlet, true);
	}

	private boolean doKeepalive(ClientNode agent, List<RegisterResult> failures, StringBuffer logContent,
			OutletSelection targetOutlet, boolean force) {
		AgentKeepaliveInvoker keepaliveInvoker = new AgentKeepaliveInvoker();
		Keepalive keepalive = keepaliveInvoker.sendKeepalive(agent, context.config, failures, logContent);
		if (keepalive != null) {
			agent.setKeepalive(keepalive);
			agent.setOnline(true);
		} else if (!force){
			RetryState state = context.connectorsById.get(agent.getId());
			if (state != null) {
				state.status = RetryState.RetryStatus.FAILED;
			} else {
				state = new RetryState();
				state.status = RetryState.RetryStatus.FAILED;
				context.connectorsById.put(agent.getId(), state);
			}
			state.incrementFailCount();
		}
		
		if (keepalive != null) {
			// && binds tighter than ||, so this reads (targetOutlet != null && supported) ||
			// force; a null targetOutlet therefore gives false unless forced.
			if (targetOutlet != null && agent.isTypeSupported(targetOutlet.getOutletId()) || force) {
				return true;
			}
		}
		return false;
	}
}
