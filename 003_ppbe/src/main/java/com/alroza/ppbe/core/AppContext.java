package com.alroza.ppbe.core;

import com.alroza.ppbe.core.demand.HttpXmlDemandProcessor;
import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.ppbe.core.net.HttpRequestProcessor;
import com.alroza.ppbe.core.net.UdpMessageDispatcher;
import com.alroza.ppbe.core.snmp.SnmpRequestDispatcher;
import com.alroza.ppbe.core.team.PowerSystemMaintainer;
import com.alroza.ppbe.core.team.SystemSettings;

/**
 * Holds the services shared by one process, under the names its callers give them. getInstance
 * builds it once.
 */
public class AppContext {
  public final EventBroadcaster events;
  public final UdpMessageDispatcher udp;
  public final SystemSettings roster;
  public final PowerSystemMaintainer manager;
  public final SnmpRequestDispatcher snmpDispatcher;
  public final HttpRequestProcessor requestProcessor;
  public final HttpXmlDemandProcessor router;
  
  private static AppContext instance = null;
   
  public AppContext(boolean runServer) {
    // The services are CoreServices' (the newer generation of this holder), so the two never bind
    // the same ports twice; its trap receiver runs when its first creation asks for it.
    CoreServices services = CoreServices.getInstanceAndInit(runServer);
    events = services.eventBus;
    udp = services.transport;
    roster = services.teamRegistry;
    manager = services.teamManager;
    
    snmpDispatcher = new SnmpRequestDispatcher();
    
    requestProcessor = services.requestProcessor;
    router = new HttpXmlDemandProcessor(requestProcessor);    
  }
  
  public static AppContext getInstance() {
    return getInstance(true);
  }
  
  /**
   * runServer only matters on the first call. Later calls return the existing instance whatever
   * flag they pass.
   */
  public static synchronized AppContext getInstance(boolean runServer) {
    if (instance == null) {
      instance = new AppContext(runServer);
    }
    return instance;
  }
  
  public void shutdown() {
  }
}
