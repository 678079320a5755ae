package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.xmlservice.RegistryLoader;
import com.alroza.ppbe.core.Callback;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.certificate.CertificateStore;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.database.LogService;
import com.alroza.ppbe.core.demand.HttpXmlDemandProcessor;
import com.alroza.ppbe.core.event.EventBus;
import com.alroza.ppbe.core.event.EventDispatcher;
import com.alroza.ppbe.core.logging.EventLogWriter;
import com.alroza.ppbe.core.pduinfo.PduInformationsHolder;
import com.alroza.ppbe.core.preference.store.PreferenceStore;
import com.alroza.utility.ssl.CustomKeystore;

/**
 * The agent context over the running core (CoreService, AgentController, SystemState): its getters
 * hand out the core's managers, and the older device status, UPS information and system information,
 * which are read through the core's own link to the UPS (its device id) when asked for, as the older
 * service's poll read them. Getters that no built caller reads return null.
 */
class CoreAgentContext extends AgentContext
{
	final DeviceStatus connector = new DeviceStatus();
	final UpsInfo sender = new UpsInfo();
	final SystemInformation config = new SystemInformation();
	final Information2 platform = new Information2();
	final Preference preference = new Preference(false, platform);
	final PduInformationsHolder pduLayout = new PduInformationsHolder();
	final RegistryLoader xmlService = new RegistryLoader();
	final com.alroza.ppbe.agent.core.jsonservice.RegistryLoader jsonService = new com.alroza.ppbe.agent.core.jsonservice.RegistryLoader();
	final java.util.Timer timer = new java.util.Timer("AgentContext", true);
	final PasswordSettings passwordSettings = new PasswordSettings();
	int queriedId = -1;

	CoreAgentContext()
	{
		preference.load();
		pduLayout.load();
	}

	/** Sets this context as the agent's, once the core has started. */
	static void start()
	{
		instance = new CoreAgentContext();
	}

	/** Reads the UPS information once for each device the core links to, and the link state. */
	synchronized UpsInfo refreshSender()
	{
		SystemState core = SystemState.getInstance();
		if (core.getDeviceId() != -1 && core.getDeviceId() != queriedId) {
			sender.queryStatus(core.getDeviceLink(), core.getDeviceId());
			queriedId = core.getDeviceId();
		}
		config.device.status.enabled = AgentController.getInstance().getDeviceContext().status.communication.connected.value();
		return sender;
	}

	@Override
	public synchronized DeviceStatus getConnector()
	{
		refreshSender();
		SystemState core = SystemState.getInstance();
		if (core.getDeviceId() != -1 && connector.applyResponse(core.getDeviceLink(), core.getDeviceId())) {
			connector.updateLinkMode(sender.lowBatteryLimit.isActive() ? sender.lowBatteryLimit.getValue() * 1000 : 0);
			connector.updateOutputMode();
			connector.updateInputMode();
			connector.updateBatteryMode();
			connector.refreshPorts();
		}
		return connector;
	}

	@Override
	public UpsInfo getSender() { return refreshSender(); }

	@Override
	public PropertySync getRunner()
	{
		return new PropertySync(refreshSender(), config, SystemState.getInstance().getDeviceLink(), SystemState.getInstance().getDeviceId());
	}

	@Override
	public SystemInformation getConfig() { refreshSender(); return config; }

	@Override
	public Preference getDeviceConfig() { return preference; }

	@Override
	public Information2 getPlatform() { return platform; }

	@Override
	public DeviceConfigSync getQueue() { return SystemState.getInstance().getDeviceProperties(); }

	@Override
	public ClientManager getDeviceManager() { return AgentController.getInstance().getClientRegistry(); }

	@Override
	public ProtectedDeviceManager getOutletRegistry() { return AgentController.getInstance().getShutdownCoordinator(); }

	@Override
	public EquipmentManager getAlarms() { return SystemState.getInstance().getUpsDataService(); }

	@Override
	public WebServerConfig getOutletManager() { return WebServerConfig.getInstance(); }

	@Override
	public CustomKeystore getKeystore() { return CustomKeystore.instance(); }

	@Override
	public PasswordSettings getPasswordSettings() { return passwordSettings; }

	@Override
	public PduInformationsHolder getPduLayout() { return pduLayout; }

	@Override
	public RegistryLoader getXmlService() { return xmlService; }

	@Override
	public com.alroza.ppbe.agent.core.jsonservice.RegistryLoader getJsonService() { return jsonService; }

	@Override
	public void scheduleTask(final Runnable task, final long milliseconds)
	{
		timer.schedule(new java.util.TimerTask() { public void run() { task.run(); } }, milliseconds);
	}

	private AgentServices units;

	@Override public synchronized AgentServices getUnits() { if (units == null) units = new AgentServices(); return units; }
	@Override public BatteryTestHelper getOptions() { return null; }
	@Override public EventBus getEventBus() { return null; }
	@Override public EventDispatcher getEventDispatcher() { return null; }
	@Override public Callback getNotifier() { return null; }
	@Override public ScheduleManager getDataStore() { return AgentController.getInstance().getActionScheduler(); }
	@Override public LogService getLogger() { return null; }
	@Override public EventLogWriter getLogWriter() { return null; }
	@Override public Callback getNetworkInfo() { return null; }
	@Override public OutletModel getProperties() { return SystemState.getInstance().getOutletModel(); }
	@Override public CertificateStore getCertificates() { return null; }
	@Override public HttpXmlDemandProcessor getHttpClient() { return null; }
	@Override public NetworkDeviceExplorer getEventStore() { return null; }
	@Override public AgentTimeouts getDeviceState() { return null; }
	@Override public void reload() { }
	@Override public Boolean getNetworkStatus() { return null; }
	@Override public Boolean getStatusFor(final RackEvents.RackEvent event) { return null; }
	@Override public EcoTaskScheduler getServerInfo() { return null; }
	@Override public void postTask(Runnable task) { scheduleTask(task, 0); }
	@Override public PreferenceStore getPreferences() { return null; }
	@Override public EventDispatcher getEventLog() { return null; }
}
