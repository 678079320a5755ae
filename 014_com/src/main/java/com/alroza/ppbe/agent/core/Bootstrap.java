/*
 * Drives the shared AgentController singleton: start runs it on a new thread named Agent, stop
 * asks it to halt, and the wait methods block on it. Each flag is set only once its wait method
 * returns, after which the matching start or stop, and that wait, return at once.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.MutableBoolean;

public class Bootstrap implements
		com.alroza.utility.Bootstrap {

	MutableBoolean started = new MutableBoolean();
	MutableBoolean stopped = new MutableBoolean();

	public Bootstrap() {
	}

	public void start() {

		synchronized (started) {
			if (started.value)
				return;
		}

		new Thread("Agent") {
			@Override
			public void run() {
				AgentController.getInstance().run();
			}
		}.start();
	}

	public void stop() {

		synchronized (stopped) {
			if (stopped.value)
				return;
		}

		AgentController.getInstance().stop();
	}

	public void waitStarted() {

		synchronized (started) {
			if (started.value)
				return;
		}

		AgentController.getInstance().waitStarted();

		synchronized (started) {
			started.value = true;
		}
	}

	public void waitStopped() {

		synchronized (stopped) {
			if (stopped.value)
				return;
		}

		AgentController.getInstance().waitStopped();

		synchronized (stopped) {
			stopped.value = true;
		}
	}

	/**
	 * Always reports no device communication, whatever the id.
	 */
	public boolean isCommunicationWithDevice(String devicede) {
		return false;
	}

	public int getCommunicationOutletId(String devicede) {
		return -1;
	}
}
