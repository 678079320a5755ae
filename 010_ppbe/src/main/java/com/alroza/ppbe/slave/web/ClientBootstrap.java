/*
 * Drives the object returned by v.XY(). start runs it on a new thread named "remote", while stop
 * and Spring's destroy call its stop. waitStopped polls its rT until it returns true. waitStarted
 * returns at once, and the two device queries always answer false and 0.
 */
package com.alroza.ppbe.slave.web;

import com.alroza.ppbe.slave.core.v;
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

			@Override
			public void run() {
				v.XY().run();
			}

		};
		clientThread.start();
	}

	@Override
	public void waitStarted() {
	}

	/**
	 * Polls once a second and breaks once time exceeds 60, so it waits at most about 61 seconds.
	 * An interrupted sleep is logged and not counted toward the limit.
	 */
	@Override
	public void waitStopped() {
		int time = 0;
		int t = 60;
		while (!v.XY().rT()) {
			try {
				Thread.sleep(1000);
				time++;
			} catch (InterruptedException e) {
				Logger.println(e);
			}
			
			if (time > t) {
				break;
			}
		}
	}

	public void destroy() throws Exception {
		stop();
	}

	@Override
	public boolean isCommunicationWithDevice(String deviceIp) {
		return false;
	}

	@Override
	public int getCommunicationOutletId(String deviceIp) {
		return 0;
	}

	@Override
	public void stop() {
		v.XY().stop();
	}
	
}
