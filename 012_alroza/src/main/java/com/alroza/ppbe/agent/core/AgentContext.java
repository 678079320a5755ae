package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.NetworkService;
import com.alroza.ppbe.core.b.ConfigTree;
import com.alroza.ppbe.core.b.EventStore;
import com.alroza.ppbe.core.c.EventReporter;
import com.alroza.ppbe.core.statusreport.StatusSender;
import com.alroza.ppbe.agent.core.xmlservice.RegistryLoader;

/**
 * Provides access to the agents and services of the program
 * through a single instance.
 */
public abstract class AgentContext {
	// a singleton
	static AgentContext instance = null;

	/**
	 * Package-private, so only classes in this package can subclass it.
	 */
	AgentContext() {
	}

	/**
	 * Retrieves the provider of this context.
	 */
	public static AgentContext get() {
		// Returns null until a subclass assigns instance. Nothing here creates it lazily.
		return instance;
	}

	/**
	 * Retrieves the device status agent.
	 */
	public abstract DeviceStatus getConnector();

	/**
	 * Retrieves the UpsInfo instance.
	 */
	public abstract UpsInfo getSender();

	/**
	 * Retrieves the PropertySync instance.
	 */
	public abstract PropertySync getRunner();

	/**
	 * Retrieves the SystemInformation instance. 
	 */
	public abstract SystemInformation getConfig();

	/**
	 * Retrieves the Preference instance. 
	 */
	public abstract Preference getSession();

	/**
	 * Retrieves the event store.
	 */
	public abstract EventStore getStore();

	/**
	 * Retrieves the Settings instance.
	 */
	public abstract ConfigTree getSettings();

	/**
	 * Provides an interface to the scheduling agent.
	 *
	 * @return Schedules coordinator instance.
	 */
	public abstract Schedules getSchedules();
	
	/**
	 * Provides the sender of status reports.
	 *
	 * @return StatusSender instance.
	 */
	public abstract StatusSender getMailer();
	
	/**
	 * Provides the event reporter.
	 *
	 * @return EventReporter instance.
	 */
	public abstract EventReporter getReporter();
	
	/**
	 * Retrieves the Clients instance. 
	 * @return Clients instance.
	 */
	public abstract ClientRegistry getClients();

	/**
	 * Retrieves the network services agent. 
	 *
	 * @return NetworkService instance.
	 */
	public abstract NetworkService getNetwork();
	
	/**
	 * Retrieves the OutletMapper instance.
	 */
	public abstract OutletMapper getMonitor();

	/**
	 * Retrieves the XML service. 
	 */
	public abstract RegistryLoader getXmlService();
}
