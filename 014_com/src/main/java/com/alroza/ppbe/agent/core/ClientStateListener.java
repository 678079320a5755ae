package com.alroza.ppbe.agent.core;

/**
 * A client's state as the equipment refresh waits for it: added and removed as the client
 * manager tells its listeners (by the client's uid), lost as the refresh's own failed reconnect
 * tells it.
 */
public interface ClientStateListener extends NameListener {

	void onClientAdded(String id);

	void onClientRemoved(String id);

	void onClientLost(String id);

	@Override
	default void add(String name) {
		onClientAdded(name);
	}

	@Override
	default void remove(String name) {
		onClientRemoved(name);
	}

	@Override
	default void onNameChanged(String name) {
	}
}
