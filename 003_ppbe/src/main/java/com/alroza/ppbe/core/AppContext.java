package com.alroza.ppbe.core;

import com.alroza.ppbe.core.event.EventDispatcher;
import com.alroza.ppbe.core.net.HttpRequestProcessor;
import com.alroza.ppbe.core.net.Server;
import com.alroza.ppbe.core.net.UdpService;
import com.alroza.ppbe.core.service.http.RequestRouter;
import com.alroza.ppbe.core.service.schedule.Scheduler;
import com.alroza.ppbe.core.team.Roster;
import com.alroza.ppbe.core.team.TeamManager;

/**
 * Holds the services shared by one process. getInstance builds it once.
 */
public class AppContext {
  public final EventDispatcher events;
  public final UdpService udp;
  public final Roster roster;
  public final TeamManager manager;
  public final Scheduler scheduler;
  public final HttpRequestProcessor requestProcessor;
  public final RequestRouter router;
  
  private Server server;
  private static AppContext instance = null;
   
  /**
   * events is created first because UdpService, Server and TeamManager all take it. The roster is
   * loaded from the manager's entries as soon as the manager exists.
   */
  public AppContext(boolean runServer) {
    events = new EventDispatcher();
    udp = new UdpService(events);
    
    if (runServer) {
      server = new Server(events);
      server.start();      
    }
        
    roster = new Roster();
    manager = new TeamManager(events, roster);
    roster.load(manager.getEntries());
    
    scheduler = new Scheduler();
    
    requestProcessor = new HttpRequestProcessor();
    router = new RequestRouter(requestProcessor);    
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
