/*
 * Registers a node against an outlet group using an HTTP keepalive. Success needs a keepalive and
 * a node type listed among the target's outlet ids. The node then stores the keepalive and is
 * marked alive, and the group id becomes the type if supported, else 0. Failure sets the node's
 * status to FAILED, creating it if needed, increments it, and resets the group id.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

public class PriorRegisterVerifier implements RegisterInvoker2 {

	private PowerSystemMaintainer teamState;

	public PriorRegisterVerifier(PowerSystemMaintainer teamState) {
		this.teamState = teamState;
	}

	@Override
	public boolean processRegistration(final Node2 node,
			List<RegisterResult> registerResults, StringBuffer id,
			final OutletGroup target) {
		if (target == null) {
			return false;
		}
		final Keepalive keepalive = new HttpKeepaliveFetcher().fetch(node,
				teamState.systemHost, registerResults, null);
		// Read after the fetch, which sets the type from the keepalive's agent type on success.
		final short deviceType = node.getType();

		// the device type must be one of the target's outlet ids
		if (keepalive != null && target.getOutletIds().contains(deviceType)) {
			node.setKeepalive(keepalive);

			node.setAlive(true);
			// Validate device type
			if (!node.isSupported(deviceType)) {
				// revert
				target.setGroupId((short) 0);
				return false;
			} else {
				target.setGroupId(deviceType);
				return true;
			}
		} else {
			RegisterStatus status = teamState.statusMap.get(node.getId());
			if (status != null) {
				status.state = RegisterStatus.RegisterState.FAILED;
			} else {
				status = new RegisterStatus();
				status.state = RegisterStatus.RegisterState.FAILED;
				teamState.statusMap.put(node.getId(), status);
			}
			status.increment();
			target.setGroupId((short) 0);
			return false;
		}
	}
}
