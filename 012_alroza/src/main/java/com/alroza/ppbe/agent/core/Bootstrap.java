package com.alroza.ppbe.agent.core;

import com.alroza.utility.MutableBoolean;

/**
 * Forwards start and shutdown calls to the singleton AgentService
 * instance.
 */
public class Bootstrap implements
		com.alroza.utility.Bootstrap {

	/**
	 * Each flag doubles as its own lock. Only waitStarted and waitStopped set them to true, after
	 * the matching wait has returned.
	 */
	MutableBoolean started = new MutableBoolean();
	MutableBoolean stopped = new MutableBoolean();

	/**
	 * Start the agent on its own thread.
	 */
	public void start() {
		synchronized (started) {
			if (started.value) {
				return;
			}
		}
		// Startup runs on a thread named "Agent", so start() returns at once. Use waitStarted to
		// block until startup has finished.
		Thread t = new Thread("Agent") {
			public void run() {
				AgentService.getInstance().start();
			}
		};
		t.start();
	}

	/**
	 * Shutdown the agent.
	 */
	public void stop() {
		synchronized (stopped) {
			if (stopped.value) {
				return;
			}
		}
		AgentService.getInstance().stop();
	}

	/**
	 * Wait until the agent service has completed startup.
	 */
	public void waitStarted() {
		synchronized (started) {
			if (started.value) {
				return;
			}
		}
		// The wait runs outside the lock, so other callers are not held while the service starts.
		AgentService.getInstance().waitUntilStarted();
		synchronized (started) {
			started.value = true;
		}
	}

	/**
	 * Wait until the agent service has completed shutdown.
	 */
	public void waitStopped() {
		synchronized (stopped) {
			if (stopped.value) {
				return;
			}
		}
		AgentService.getInstance().waitUntilStopped();
		synchronized (stopped) {
			stopped.value = true;
		}
	}
}
