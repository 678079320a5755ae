/*
 * Declares the service locator for the slave side: one shared context through which code reaches
 * configuration, logging, the XML and JSON registry loaders, event managers and dispatchers,
 * session registries, task execution, certificates and the keystore. Callers get it with
 * getInstance and then call the abstract accessors. A concrete subclass supplies all of their
 * behaviour. The one concrete method, getEventActionSet, forwards to getEventActionFor, so a
 * subclass implements only the latter.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.CoreConfig;
import com.alroza.ppbe.core.protocol.factory.ProtocolFactory;
import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.core.discovery.AgentDiscovery;
import com.alroza.ppbe.core.event.EventBus;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.settings.advanced.AttributeStore;
import com.alroza.ppbe.core.database.LogService;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventSourceNames;
import com.alroza.ppbe.slave.core.load.LoadListFetcher;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry;
import com.alroza.ppbe.slave.core.xmlservice.RegistryLoader;
import com.alroza.utility.TimerTask;
import com.alroza.utility.ssl.CustomKeystore;

import java.util.ArrayList;

public abstract class AppContext
{
  /**
   * Holds the shared context. It stays null until code in this package assigns a subclass
   * instance, so getInstance returns null before that.
   */
  static AppContext instance = null;

  /**
   * Package-private, so only classes in this package can subclass and create a context.
   */
  AppContext()
  {
    
  }

  public static AppContext getInstance() {
    return instance;
  }
  
  public abstract ClientInfo getClientInfo();
  public abstract SlavePreference getRuntime();
  public abstract LogService getLogger();
  public abstract CoreConfig getCoreConfig();
  public abstract RegistryLoader getXmlService();
	public abstract AgentDiscovery getDataStore();
  public abstract SlaveHandler getDeviceModel();
  public abstract boolean hasSession(String deviceName);
  public abstract WebServerConfig getSnmpInfo();
  public abstract ProtocolFactory getProtocolFactory();  
  public abstract long getStartTime();
  public abstract EventSourceNames getEventManager();
  public abstract EventManager getEventRegistry();
  public abstract EventActionSetEssential getEventAction(int index);
  public abstract EventActionSetEssential getEventActionFor(DeviceType request);
  /**
   * The event action set of one device type: the same lookup as getEventActionFor.
   */
  public EventActionSetEssential getEventActionSet(DeviceType type) {
    return getEventActionFor(type);
  }
  public abstract ArrayList<EventActionSetEssential> getEventActionSets();
  public abstract DeviceEventDispatcher getEventDispatcher();
  public abstract LoadListFetcher getSessionStore();
  /**
   * runTask takes a plain Runnable, while scheduleTask takes a TimerTask and a delay; how either
   * one runs is decided by the subclass.
   */
  public abstract void runTask(Runnable task);
  public abstract void scheduleTask(TimerTask task, long delay);
  public abstract void setDomain(String domain);
  public abstract SnmpSettings getConfigRecord();
  public abstract void setStatus(String action, int status);
  public abstract PowerSupplyRegistry getSessionRegistry();
  public abstract com.alroza.ppbe.slave.core.jsonservice.RegistryLoader getJsonService();
  public abstract boolean isRunning();
  public abstract void addSession(Outlet2 session);  
  public abstract void removeSession(Outlet2 session);
  public abstract void updateSession(Outlet2 session);
  public abstract void shutdown();
  public abstract AttributeStore getCertificateStore();
  public abstract CustomKeystore getKeystore();
  public abstract EventBus getEventBus();
  public abstract String getAppId();

}
