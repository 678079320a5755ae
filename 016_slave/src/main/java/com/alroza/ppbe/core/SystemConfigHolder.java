package com.alroza.ppbe.core;

import com.alroza.ppbe.core.demand.async.HttpXmlDemandProcessor;
import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.ppbe.core.net.UdpMessageDispatcher;
import com.alroza.ppbe.core.team.PowerSystemMaintainer;
import com.alroza.ppbe.core.team.SystemSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client core's foundation: the process's core services (CoreServices) under the names the
 * client core gives them, and the host's shutdown timing that the client announces.
 */
public class SystemConfigHolder {
	private static SystemConfigHolder instance;

	public final CoreServices core;
	/** The host as announced to the agents: name, location, contact, lookup, event flags, policy. */
	public final SystemSettings systemInfo;
	/** Registration, keepalive and release of the agent connections. */
	public final PowerSystemMaintainer agentRegistry;
	/** UDP messages from the network: probes and the agents' publish packets. */
	public final UdpMessageDispatcher networkReceiver;
	/** The HTTPS channel on which demands are posted to the agents. */
	public final HttpXmlDemandProcessor webServer;
	/** Trap and team events of the power systems. */
	public final EventBroadcaster eventDispatcher;
	public final ShutdownConfig shutdownConfig = new ShutdownConfig();
	public final ExecutorService taskManager = Executors.newSingleThreadExecutor();

	SystemConfigHolder(boolean init) {
		core = CoreServices.getInstanceAndInit(init);
		systemInfo = core.teamRegistry;
		agentRegistry = core.teamManager;
		networkReceiver = core.transport;
		webServer = core.outletPrinter;
		eventDispatcher = core.eventBus;
	}

	/**
	 * A second call replaces the holder, over the same core services.
	 */
	public static synchronized SystemConfigHolder createInstance(boolean init) {
		instance = new SystemConfigHolder(init);
		return instance;
	}

	public static synchronized SystemConfigHolder getInstance() {
		if (instance == null) {
			instance = new SystemConfigHolder(true);
		}
		return instance;
	}

	public void run() {
		taskManager.execute(core::run);
	}

	/**
	 * The host's system type and the shutdown timing read from the UPS category's schedule and
	 * from the shutdown window, in minutes.
	 */
	public static class ShutdownConfig {
		private int systemType;
		private int shutdownDelay;
		private int shutdownDuration;
		private int lowRuntime;
		private int startMinute;
		private int endMinute;
		private int bedtimeMinute;

		public void setSystemType(int systemType) {
			this.systemType = systemType;
		}

		public void setShutdownDelay(int shutdownDelay) {
			this.shutdownDelay = shutdownDelay;
		}

		public void setShutdownDuration(int shutdownDuration) {
			this.shutdownDuration = shutdownDuration;
		}

		public void setLowRuntime(int lowRuntime) {
			this.lowRuntime = lowRuntime;
		}

		public void setStartMinute(int startMinute) {
			this.startMinute = startMinute;
		}

		public void setEndMinute(int endMinute) {
			this.endMinute = endMinute;
		}

		public void setBedtimeMinute(int bedtimeMinute) {
			this.bedtimeMinute = bedtimeMinute;
		}
	}
}
