package com.alroza.ppbe.agent.core;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The agent's stored settings as a preference export reads them: the exports copy them through
 * the one folder etc/temp, so one export runs at a time, from its begin to its end.
 */
public class AgentStorage {
	private final ReentrantLock export = new ReentrantLock();

	public void beginExport() {
		export.lock();
	}

	public void endExport() {
		export.unlock();
	}
}
