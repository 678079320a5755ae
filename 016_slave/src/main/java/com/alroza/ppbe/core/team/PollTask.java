package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.SystemConfigHolder;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

/**
 * Polls one agent while the client follows it closely (on battery with a shutdown action set):
 * each run fetches the agent's keepalive again through the maintainer, which keeps the
 * connection's keepalive and bound state current.
 */
public class PollTask extends TimerTask {
	private final String address;
	private final String id;
	private final AgentConnection connection;

	public PollTask(String address, String id, AgentConnection connection) {
		this.address = address;
		this.id = id;
		this.connection = connection;
	}

	@Override
	public void run() {
		if (connection == null) {
			return;
		}
		Logger.println(1, "PollTask " + id + ": poll " + address);
		SystemConfigHolder.getInstance().agentRegistry.refreshKeepalive(connection);
	}
}
