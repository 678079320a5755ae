/*
 * Builds and wires the core services: an SNMPv3 security model, request tracking, and an event
 * registry shared by the server link, the optional server session and the polling scheduler. It
 * also creates a command queue fed to the scheduler, trap handling and an event log. getInstance
 * creates one shared instance on its first call and returns that same instance afterwards.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.core.events.EventRegistry2;
import com.alroza.ppbe.core.devicemonitor.CommandQueue;
import com.alroza.ppbe.core.devicemonitor.PollingScheduler;
import com.alroza.ppbe.core.devicemonitor.RequestTracker;
import com.alroza.ppbe.core.server.ServerLink;
import com.alroza.ppbe.core.server.ServerSession;
import com.alroza.ppbe.core.snmp.log.EventLog;
import com.alroza.ppbe.core.snmp.oid.TrapHandler;

import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OctetString;

/**
 * A brain of core's operation. 
 * That is, it's bringing the all stuff together.
 *   1. The operation of core's object refers to the <code>ServiceContext</code> 
 *     instance.
 *   2. The instance of all core's stuff encapsulated within <code>ServiceContext</code> 
 *     object.
 */
public class ServiceContext {
  private final RequestTracker requestTracker;
  public final EventRegistry2 eventRegistry;
  public final ServerLink serverLink;
  public final UsmUserUpdater usmUpdater;
  public final CommandQueue commandQueue;
  private ServerSession serverSession;
  public final PollingScheduler pollingScheduler;
  public final TrapHandler trapHandler;
  public final EventLog eventLog;

  private static ServiceContext instance = null;
  public static ServiceContext getInstance() {
    return getInstance(true);
  }

  /**
   * The flag only matters on the first call. Later calls return the existing instance, so a server
   * session skipped at first is never started.
   */
  public static ServiceContext getInstance(boolean withServerSession) {
    if(instance == null)
      instance = new ServiceContext(withServerSession);
    return instance;
  }

  public void release() {/* nothing. */}

  public ServiceContext(boolean withServerSession) {
    // The USM gets a freshly generated local engine ID and is registered globally. usmUpdater
    // wraps this same object, so users it adds reach SNMP4J's registered security model.
    USM usm = new USM(SecurityProtocols.getInstance(),
            new OctetString(MPv3.createLocalEngineID()), 0);
    SecurityModels.getInstance().addSecurityModel(usm);
    usmUpdater = new UsmUserUpdater(usm);
    requestTracker = new RequestTracker();
    eventRegistry = new EventRegistry2();
    serverLink = new ServerLink(eventRegistry);
    if(withServerSession) {
      // Without the flag, serverSession stays null.
      serverSession = new ServerSession(eventRegistry);
      serverSession.start();
    }
    commandQueue = new CommandQueue();
    pollingScheduler = new PollingScheduler(eventRegistry,
            requestTracker, commandQueue);
    // Closes the loop between queue and scheduler. The scheduler is built with the queue, and only
    // then can the queue receive the scheduler's handler.
    commandQueue.setHandler(pollingScheduler.getHandler());
    trapHandler = new TrapHandler();
    eventLog = new EventLog();
  }
}
