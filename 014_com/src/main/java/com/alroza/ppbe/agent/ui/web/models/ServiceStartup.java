package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.utility.Logger;
import com.alroza.utility.PpbeTimeZone;

import javax.servlet.http.HttpServlet;

public class ServiceStartup extends HttpServlet implements Runnable {

	private static final long serialVersionUID = 2387677000746074664L;

	Thread thread;

	/**
	 * Core startup runs on a separate lowest-priority thread, so init returns without waiting for
	 * it.
	 */
	public void init() {
		PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
		this.thread = new Thread(this);
		thread.setPriority(1);	// lowest thread priority
		this.thread.start();
	}

	public void run() {
		PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();

		Thread startUpThread = new Thread("CoreStartup") {
			public void run() {
				// the agent core's start, as the running program's AgentBootstrap runs it
				com.alroza.ppbe.agent.core.Service.getInstance().run();

				// Wakes any thread waiting on this thread object once AgentService.main returns.
				synchronized (this) {
					notify();
				}
			}
		};

		String property = System.getProperty("java.class.path");
		Logger.println(1, "classpath is " + property);
		startUpThread.start();
	}

}
