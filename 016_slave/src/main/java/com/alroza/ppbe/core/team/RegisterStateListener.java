package com.alroza.ppbe.core.team;

/**
 * Told by the registrar how registering with one agent ended, and asked whether an agent's
 * connection is one the client manages.
 */
public interface RegisterStateListener {

	public void registerFailed(AgentConnection connection);

	/**
	 * @param machineIp the client's own address as the agent saw it
	 * @param powerSystemType the kind of power system the agent reported
	 */
	public void registerOk(AgentConnection connection, String machineIp, int powerSystemType);

	public boolean isManaged(AgentConnection connection);
}
