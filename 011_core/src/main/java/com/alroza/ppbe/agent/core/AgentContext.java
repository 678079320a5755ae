package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.xmlservice.RegistryLoader;
import com.alroza.ppbe.core.Callback;
import com.alroza.ppbe.core.h.OutletModel;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.certificate.CertificateStore;
import com.alroza.ppbe.core.event.EventBus;
import com.alroza.ppbe.core.event.EventDispatcher;
import com.alroza.ppbe.core.demand.HttpXmlDemandProcessor;
import com.alroza.ppbe.core.database.LogService;
import com.alroza.ppbe.core.logging.EventLogWriter;
import com.alroza.ppbe.core.pduinfo.PduInformationsHolder;
import com.alroza.ppbe.core.preference.store.PreferenceStore;
import com.alroza.utility.ssl.CustomKeystore;

/**
 * <b>Functonality:</b><br>
 * Context AgentContext.java this class is central to the agent, it defines the functionality for a class which should include<br>
 * all shared objects, services and utilities.<br>
 *
 */
public abstract class AgentContext
{
	/**
	 * getInstance returns null until instance is assigned within this package.
	 */
	static AgentContext instance = null;

	public static AgentContext getInstance()
	{
		return instance;
	}

	/**
	 * Package-private, so subclasses must live in this package.
	 */
	AgentContext()
	{

	}

	public abstract AgentServices getUnits();

	public abstract DeviceConfigSync getQueue();

	public abstract BatteryTestHelper getOptions();

	public abstract Information2 getPlatform();

	public abstract Preference getDeviceConfig();

	public abstract EventBus getEventBus();

	public abstract EventDispatcher getEventDispatcher();

	public abstract Callback getNotifier();

	public abstract ScheduleManager getDataStore();

	public abstract LogService getLogger();

	public abstract EventLogWriter getLogWriter();

	/**
	 * getDeviceManager holds agent clients; getOutletRegistry holds the PDU agents they are
	 * plugged into.
	 */
	public abstract ClientManager getDeviceManager();

	public abstract ProtectedDeviceManager getOutletRegistry();

	public abstract Callback getNetworkInfo();

	public abstract OutletModel getProperties();

	public abstract CertificateStore getCertificates();

	public abstract RegistryLoader getXmlService();

	public abstract com.alroza.ppbe.agent.core.jsonservice.RegistryLoader getJsonService();

	public abstract HttpXmlDemandProcessor getHttpClient();

	public abstract NetworkDeviceExplorer getEventStore();

	public abstract WebServerConfig getOutletManager();

	public abstract AgentTimeouts getDeviceState();

	public abstract EquipmentManager getAlarms();

	public abstract void scheduleTask(final Runnable task, final long milliseconds);

	public abstract void reload();

	public abstract Boolean getNetworkStatus();

	public abstract Boolean getStatusFor(final RackEvents.RackEvent event);

	public abstract EcoTaskScheduler getServerInfo();

	public abstract void postTask(Runnable task);

	public abstract PreferenceStore getPreferences();

	public abstract CustomKeystore getKeystore();

	public abstract EventDispatcher getEventLog();

	/**
	 * The device status, the UPS information and a property sync over them, which the status,
	 * spec and outlet handlers read (from 012's copy of this context).
	 */
	public abstract DeviceStatus getConnector();

	public abstract UpsInfo getSender();

	public abstract PropertySync getRunner();

	public abstract SystemInformation getConfig();

	/** The PDU models' outlet layouts (pduInformations.xml), which the PDU information page lists. */
	public abstract PduInformationsHolder getPduLayout();

	/** The password settings a login hands to its session (their change count). */
	public abstract PasswordSettings getPasswordSettings();

	/** The agent's diagnostics information, actions and UPS as the older handlers read them (014), over the running core. */
	public AgentInfo getAgentInfo() { return new AgentInfo(); }

	public AgentActions getActions() { return new AgentActions(); }

	public AgentDevice getDevice() { return new AgentDevice(); }

	public AgentDevice getCapabilities() { return getDevice().getCapabilities(); }

	/** The agent's settings file as the SSL certificates handler keeps its SSL version there. */
	public ConfigManager getConfigManager() { return configManager; }

	private final ConfigManager configManager = new ConfigManager();

	/** The agent's stored settings as the preference export reads them. */
	public AgentStorage getStorage() { return storage; }

	private final AgentStorage storage = new AgentStorage();
}
