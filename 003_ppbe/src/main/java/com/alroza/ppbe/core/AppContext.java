package com.alroza.ppbe.core;

import com.alroza.ppbe.core.demand.HttpXmlDemandProcessor;
import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.ppbe.core.net.HttpRequestProcessor;
import com.alroza.ppbe.core.net.TrapReceiver;
import com.alroza.ppbe.core.net.UdpNetworkManager;
import com.alroza.ppbe.core.snmp.SnmpRequestDispatcher;
import com.alroza.ppbe.core.team.PowerSystemMaintainer;
import com.alroza.ppbe.core.team.SystemSettings;

/**
 * Holds the services shared by one process. getInstance builds it once.
 */
public class AppContext {
  public final EventBroadcaster events;
  public final UdpNetworkManager udp;
  public final SystemSettings roster;
  public final PowerSystemMaintainer manager;
  public final SnmpRequestDispatcher snmpDispatcher;
  public final HttpRequestProcessor requestProcessor;
  public final HttpXmlDemandProcessor router;
  
  private TrapReceiver server;
  private static AppContext instance = null;
   
  /**
   * events is created first because the UDP manager, the trap receiver and the team maintainer all
   * take it. The team settings get the maintainer's done callback as soon as the maintainer exists.
   */
  public AppContext(boolean runServer) {
    events = new EventBroadcaster();
    udp = new UdpNetworkManager(events);
    
    if (runServer) {
      server = new TrapReceiver(events);
      server.start();      
    }
        
    roster = new SystemSettings();
    manager = new PowerSystemMaintainer(events, roster);
    roster.setListener(manager.getCompletionTask());
    
    snmpDispatcher = new SnmpRequestDispatcher();
    
    requestProcessor = new HttpRequestProcessor();
    router = new HttpXmlDemandProcessor(requestProcessor);    
  }
  
  public static AppContext getInstance() {
    return getInstance(true);
  }
  
  /**
   * runServer only matters on the first call. Later calls return the existing instance whatever
   * flag they pass.
   */
  public static AppContext getInstance(boolean runServer) {
    if (instance == null) {
      instance = new AppContext(runServer);
    }
    return instance;
  }
  
  public void shutdown() {
  }
}
