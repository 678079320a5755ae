/*
 * Holds one shared set of core service objects wired together when it is built. A single event
 * broadcaster is passed to the UDP dispatcher, the team maintainer and, later, the trap receiver.
 * The settings registry gets the maintainer's completion task as its listener. Field initialisers
 * run before the constructor body, so eventBus, teamManager and teamRegistry already exist when
 * the constructor uses them. getInstanceAndInit creates the instance under a class lock and, when
 * asked, creates and initialises the trap receiver once.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.core.codec.PdncDispatcher;
import com.alroza.ppbe.core.demand.async.HttpXmlDemandProcessor;
import com.alroza.ppbe.core.snmp.UsmManager;
import com.alroza.ppbe.core.snmp.SnmpRequestSender;
import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.ppbe.core.net.HttpRequestProcessor;
import com.alroza.ppbe.core.net.SnmpTrapReceiver;
import com.alroza.ppbe.core.net.UdpMessageDispatcher;
import com.alroza.ppbe.core.team.PowerSystemMaintainer;
import com.alroza.ppbe.core.team.SystemSettings;

public class CoreServices {
	/**
	 * Volatile so the unlocked check in getInstanceAndInit sees a fully built instance.
	 */
	private static volatile CoreServices instance = null;

	public final EventBroadcaster eventBus = new EventBroadcaster();
	
	public final UdpMessageDispatcher transport = new UdpMessageDispatcher(eventBus);

	/**
	 * Not created by the constructor; stays null until a call with init set to true reaches the
	 * synchronized block.
	 */
	private SnmpTrapReceiver socketServer;

	public final PdncDispatcher connectionPool = new PdncDispatcher();
	
	public final SystemSettings teamRegistry = new SystemSettings();
	
	public final PowerSystemMaintainer teamManager = new PowerSystemMaintainer(eventBus, teamRegistry);
	
	public final SnmpRequestSender deviceStore;
	
	public final HttpRequestProcessor requestProcessor;
	
	public final HttpXmlDemandProcessor outletPrinter;
	
	/**
	 * The registry listener is set first. Then the USM manager is created, then the SNMP sender
	 * and HTTP processor are created. The demand processor is last because it takes
	 * requestProcessor.
	 */
	public CoreServices()
	{
		teamRegistry.setListener(teamManager.getCompletionTask());
		
		UsmManager.getInstance();
		
		deviceStore = new SnmpRequestSender();
		
		requestProcessor = new HttpRequestProcessor();
		
		outletPrinter = new HttpXmlDemandProcessor(requestProcessor);
	}
	
	public static CoreServices getInstance() {
		return getInstanceAndInit(true);
	}

	public static CoreServices getInstanceAndInit(boolean init) {		
		// Once instance is set this returns before the init branch, so the trap receiver is
		// created only by a call that reaches the lock with init true while it is still null.
		if (instance != null)
			return instance;
		
		synchronized(CoreServices.class) {
			if (instance == null) {
				instance = new CoreServices();
			}
			
			// The null check keeps a second receiver from being created when two first callers
			// race into the lock.
			if (init && instance.socketServer == null) {
				instance.socketServer = new SnmpTrapReceiver(instance.eventBus);
				
				// init runs while the class lock is held, so other first callers wait until it
				// returns.
				instance.socketServer.init();
			}
		}

		return instance;
	}

	/**
	 * Has an empty body; calling it has no effect.
	 */
	public void run() {
		
	}
	
	public HttpXmlDemandProcessor getOutletPrinter() {
	    return outletPrinter;
	}
}
