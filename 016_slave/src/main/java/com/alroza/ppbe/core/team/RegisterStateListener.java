package com.alroza.ppbe.core.team;

/**
 * Told by the registrar how registering with one agent ended, and asked whether an agent's
 * connection is one the client manages. It listens on the maintainer's state notifier: a connect
 * that succeeds reports registerOk, one that fails on both channels reports registerFailed.
 */
public interface RegisterStateListener extends DeviceListener {

	public void registerFailed(AgentConnection connection);

	/**
	 * @param machineIp the client's own address as the agent saw it
	 * @param powerSystemType the kind of power system the agent reported
	 */
	public void registerOk(AgentConnection connection, String machineIp, int powerSystemType);

	public boolean isManaged(AgentConnection connection);

	default void onRegisterChanged(PowerSystem system, String machineIp, int powerSystemType) {
		registerOk((AgentConnection) system, machineIp, powerSystemType);
	}

	default void onDeviceUpdated(PowerSystem system) {
		registerFailed((AgentConnection) system);
	}

	default boolean accepts(PowerSystem system) {
		return system instanceof AgentConnection && isManaged((AgentConnection) system);
	}
}
