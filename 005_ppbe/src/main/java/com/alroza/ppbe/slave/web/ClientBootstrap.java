/*
 * Runs the slave core manager's loop on its own thread named remote, and stops it through the same
 * singleton, either directly or when Spring destroys this bean. waitStopped polls once a second
 * and gives up after more than 60 counted seconds. The device queries always answer false and 0.
 */
package com.alroza.ppbe.slave.web;

import com.alroza.ppbe.slave.core.SlaveCoreManager;
import com.alroza.utility.Bootstrap;
import com.alroza.utility.Logger;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

@Component
public class ClientBootstrap implements Bootstrap, DisposableBean {
	Thread clientThread = null;

	@Override
	public void start() {
		clientThread = new Thread("remote") {
			public void run() {
				SlaveCoreManager.getInstance().run();
			}
		};
		clientThread.start();
	}

	@Override
	public void destroy() throws Exception {
		stop();
	}

	@Override
	public void stop() {
		SlaveCoreManager.getInstance().stop();
	}

	@Override
	public void waitStarted() {
	}

	@Override
	public void waitStopped() {
		int waitedSeconds = 0;
		int maxWaitSeconds = 60;
		while (SlaveCoreManager.getInstance().isStopped() == false) {
			try {
				Thread.sleep(1000);
				waitedSeconds++;
			} catch (InterruptedException e) {
				Logger.println(e);
			}
			// Breaks once waitedSeconds reaches 61; an interrupted sleep is not counted, so
			// interruptions lengthen the wait.
			if (waitedSeconds > maxWaitSeconds) {
				break;
			}
		}
	}

	@Override
	public boolean isCommunicationWithDevice(String deviceIp) {
		return false;
	}

	@Override
	public int getCommunicationOutletId(String deviceIp) {
		return 0;
	}

}
