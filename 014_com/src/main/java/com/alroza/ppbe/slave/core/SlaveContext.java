package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.core.channel.ChannelTable;
import com.alroza.ppbe.slave.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.slave.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbActionSms;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbActionBroadcastService;
import com.alroza.ppbe.slave.database.service.DbActionEmailService;
import com.alroza.ppbe.slave.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbActionSmsService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.model.clientHost.ClientHostAutoDiscoverData;
import com.alroza.ppbe.slave.web.model.clientHost.ClientHostOperator;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

/**
 * The older client's context, which its service handlers and screens reach through getInstance().
 * It hands them the running client core's own services (the core started by ClientBootstrap).
 */
public class SlaveContext
{
	private static final SlaveContext instance = new SlaveContext();

	/** The XML service: its registry of handlers and the revision that logins are checked against. */
	/** Device properties changed by the handlers and not yet saved. */
	private final java.util.List<com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty> changedDevices = new java.util.ArrayList<>();

	private final com.alroza.ppbe.slave.core.xmlservice.RegistryLoader xmlService = new com.alroza.ppbe.slave.core.xmlservice.RegistryLoader();

	public static SlaveContext getInstance()
	{
		return instance;
	}

	/** The e-mail and channel tests. */
	public AlertNotifier getNotifier()
	{
		return AlertNotifier.getInstance();
	}

	/** The XMPP channel (1) of the notifier. */
	public AlertNotifier getInstantMessaging()
	{
		return AlertNotifier.getInstance();
	}

	/** Sends recipient tests and orders the restart and shutdown of this computer. */
	public AlertNotifier getNotificationSender()
	{
		return AlertNotifier.getInstance();
	}

	/** Shows an outlet's LED on an agent, by the agent's address and the outlet's number. */
	public AlertNotifier getOutletController()
	{
		return AlertNotifier.getInstance();
	}

	/** The client's own build and host information. */
	public SystemInfo getSlaveConfig()
	{
		return SlaveCoreService2.getInstance().getInformation();
	}

	/** Saves the OS power state before a shutdown (the desktop-interactive setting). */
	public AlertNotifier getHostController()
	{
		return AlertNotifier.getInstance();
	}

	/** The shutdown settings of this computer (the client database's record). */
	public DbActionShutdownSetting getShutdownSettings()
	{
		return SpringUtilClient.getBean(DbActionShutdownSettingService.class).getDbActionShutdownSetting();
	}

	/** Keeps the shutdown settings and applies them to the modules that use them. */
	public void saveShutdownSettings(DbActionShutdownSetting settings)
	{
		SpringUtilClient.getBean(DbActionShutdownSettingService.class).save(settings);
		SlaveDeviceService.getInstance().applyShutdownSettings();
	}

	/** The Windows/Linux message and XMPP settings (the client database's record). */
	public DbActionBroadcast getBroadcastSettings()
	{
		return SpringUtilClient.getBean(DbActionBroadcastService.class).getDbActionBroadcast();
	}

	public void saveBroadcastSettings(DbActionBroadcast settings)
	{
		SpringUtilClient.getBean(DbActionBroadcastService.class).save(settings);
	}

	/** This computer's name, location and contact among the system settings (the client database's record). */
	public DbSystemPreference getSystemPreference()
	{
		return SpringUtilClient.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
	}

	public void saveSystemPreference(DbSystemPreference settings)
	{
		SpringUtilClient.getBean(DbSystemPreferenceService.class).save(settings);
	}

	/** The SMS settings (the client database's record). */
	public DbActionSms getSmsSettings()
	{
		return SpringUtilClient.getBean(DbActionSmsService.class).getDbActionSms();
	}

	public void saveSmsSettings(DbActionSms settings)
	{
		SpringUtilClient.getBean(DbActionSmsService.class).save(settings);
	}

	/** The e-mail (SMTP or OAuth) settings (the client database's record). */
	public DbActionEmail getEmailSettings()
	{
		return SpringUtilClient.getBean(DbActionEmailService.class).getDbActionEmail();
	}

	public void saveEmailSettings(DbActionEmail settings)
	{
		SpringUtilClient.getBean(DbActionEmailService.class).save(settings);
	}

	/** The client's channels: its links to the devices of its power supplies. */
	public ChannelTable getChannelTable()
	{
		return new ChannelTable();
	}

	/** The channel this computer is fed through: power supply 1's master device. */
	public ChannelSetting getChannelSetting()
	{
		return getChannelTable().getGroup(1).getChannel(1);
	}

	/** Waits, up to 30 seconds, until the core has found the device this computer is fed through. */
	public void waitForHardware()
	{
		for (int i = 0; i < 60 && !getChannelSetting().getConnection().isConnected(); i++) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** The facility settings, over the client database's system preference record. */
	public FacilityInfo getFacilityInfo()
	{
		return new FacilityInfo();
	}

	/** The client's device discovery. */
	public DiscoveryService getDiscoveryService()
	{
		return new DiscoveryService();
	}

	public static class DiscoveryService
	{
		/** Scans again over the stored range, as the client host area does after the range changes. */
		public void reload()
		{
			DbSystemPreference preference = SlaveContext.getInstance().getSystemPreference();
			ClientHostAutoDiscoverData range = new ClientHostAutoDiscoverData();
			range.setCustom(preference.isCustomScan());
			range.setIpRangeFrom(preference.getStartIp());
			range.setIpRangeTo(preference.getEndIp());
			SpringUtilClient.getBean(ClientHostOperator.class).applyClientHostAutoDiscoverData(range);
		}
	}

	public com.alroza.ppbe.slave.core.xmlservice.RegistryLoader getXmlService()
	{
		return xmlService;
	}

	/** The client's server side: the topology of its power devices. */
	public Server getServer()
	{
		return new Server();
	}

	public static class Server
	{
		public Topology getTopology()
		{
			return new Topology();
		}
	}

	/** Notes a device property that a handler changed, for saveSettings() or refreshDevices(). */
	public synchronized void deviceChanged(com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty property)
	{
		changedDevices.add(property);
	}

	/** Saves the device properties changed since; the core's status updater reads them at its next update. */
	public synchronized void saveSettings()
	{
		for (com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty property : changedDevices) {
			SpringUtilClient.getBean(com.alroza.ppbe.slave.database.service.DbDevicePropertyService.class).save(property);
		}
		changedDevices.clear();
	}

	/** Hands the changed devices to the core (their properties saved). */
	public void refreshDevices()
	{
		saveSettings();
	}

	/**
	 * The advanced settings by name: those the client core registers with their allowed values, each
	 * kept in the client's system record (as the agent's setting handler keeps its own).
	 */
	public com.alroza.ppbe.core.settings.advanced.AttributeStore getCertificateStore()
	{
		final com.alroza.ppbe.core.config.value.ConfigRegistry registered = SlaveCoreService2.getInstance().getAppSettings();
		return new com.alroza.ppbe.core.settings.advanced.AttributeStore() {
			@Override
			public boolean contains(String name)
			{
				return name != null && registered.containsEntry(name);
			}

			@Override
			public com.alroza.ppbe.core.settings.advanced.Attribute getAttribute(final String name)
			{
				return new com.alroza.ppbe.core.settings.advanced.Attribute() {
					@Override
					public boolean isValid(String value)
					{
						return registered.getEntry(name).containsString(value);
					}

					@Override
					public String getValue()
					{
						return "virtual.appliance.setting".equals(name) ? String.valueOf(getSystemPreference().isVirtualApplianceSetting()) : "";
					}

					@Override
					public void setValue(String value)
					{
						if ("virtual.appliance.setting".equals(name)) {
							DbSystemPreference preference = getSystemPreference();
							preference.setVirtualApplianceSetting(Boolean.valueOf(value));
							saveSystemPreference(preference);
						}
					}
				};
			}
		};
	}

	/** The client's channels, also by the address of their devices. */
	public ChannelTable getChannelRegistry()
	{
		return getChannelTable();
	}

	private ClientInfo clientInfo;

	/** The client host's information (its command scripts among it), made when first asked. */
	public synchronized ClientInfo getClientInfo()
	{
		if (clientInfo == null) clientInfo = new ClientInfo();
		return clientInfo;
	}

	/** The web server's settings (HTTPS mode, port and last port), kept in the client's webserver file. */
	public WebServerConfig getSnmpInfo()
	{
		WebServerConfig config = WebServerConfig.getInstance();
		config.load();
		return config;
	}

	/** The keystore of the web server's certificate. */
	public com.alroza.utility.ssl.CustomKeystore getKeystore()
	{
		return com.alroza.utility.ssl.CustomKeystore.instance();
	}

	public com.alroza.utility.ssl.CustomKeystore getCustomKeystore()
	{
		return getKeystore();
	}

	/** The core's communication with its power devices. */
	public PowerDeviceComm getPowerDeviceComm()
	{
		return new PowerDeviceComm();
	}

	public static class PowerDeviceComm
	{
		/** Stops the core's polling of every stored device. */
		public void stop()
		{
			DeviceEventDispatcher dispatcher = EventManager.getInstance().getDeviceHolder();
			for (com.alroza.ppbe.slave.database.model.filedb.DbDevice device : SpringUtilClient
					.getBean(com.alroza.ppbe.slave.database.service.DbDeviceService.class).getDbDevices())
				dispatcher.stopPolling(device);
		}
	}

	/** The power supplies' device groups: the channels by group. */
	public ChannelTable getDeviceGroups()
	{
		return getChannelTable();
	}

	/** The client core's event sets by source. */
	public EventActionSets getEventActionSets()
	{
		return new EventActionSets();
	}

	public static class EventActionSets
	{
		public com.alroza.ppbe.slave.core.event.EventActionSetEssential getEssential(com.alroza.ppbe.core.event.DeviceType source)
		{
			return EventManager.getInstance().getEventActionSet(source);
		}
	}

	/** Runs an event's actions as a test. */
	public EventDispatcher getEventDispatcher()
	{
		return new EventDispatcher();
	}

	public static class EventDispatcher
	{
		/**
		 * Runs the event's actions for the device of a channel (its name and address), through the event
		 * source of power supply 1, as the core runs them for a remote event, but records no event.
		 */
		public void testAction(com.alroza.ppbe.core.event.EventActionSet set, int eventId, String target, String option)
		{
			SlaveDeviceService.getInstance().getPowerSupplyEvent(1).trigger(set, eventId, target, option);
		}

		/** Runs a system event's actions through the core's system event source, recording no event. */
		public void testSystemAction(com.alroza.ppbe.core.event.EventActionSet set, int eventId)
		{
			SlaveCoreService2.getInstance().getEventThread().trigger(set, eventId);
		}
	}

	/** Runs a task once after the delay (ms), on the client core's timer. */
	public void schedule(com.alroza.utility.TimerTask task, long delay)
	{
		Service.getInstance().schedule(task, delay);
	}

	/** Has the core link to the channel's device set up again (the device as it is stored). */
	public void connectChannel(ChannelSetting channel)
	{
		SlaveDeviceService.getInstance().refreshDevice(channel.getDevice());
	}

	/**
	 * Takes the channel's device out of use, as the power configuration area does before a new
	 * connect: its link dropped (a UPS link), its read properties and status cleared, its address
	 * removed.
	 */
	public void resetChannel(ChannelSetting channel)
	{
		com.alroza.ppbe.slave.database.model.filedb.DbDevice device = channel.getDevice();
		if (device.getConnectType() == 1 && device.getAddress() != null && !device.getAddress().isEmpty())
			SlaveDeviceService.getInstance().disableDevice(device);
		new ConnectionState().clear(device, true);
		device.setAddress(null);
		device.setAvailable(false);
		SpringUtilClient.getBean(com.alroza.ppbe.slave.database.service.DbDeviceService.class).save(device);
	}

	/** Whether a device's link is still being negotiated (set up). */
	public boolean isNegotiating()
	{
		return SlaveDeviceService.getInstance().isNegotiating();
	}

	/** The connection state of the client's devices. */
	public ConnectionState getConnectionState()
	{
		return new ConnectionState();
	}

	public static class ConnectionState
	{
		/** No device's link counts as set up. */
		public void clearConnection()
		{
			for (com.alroza.ppbe.slave.database.model.filedb.DbDevice device : devices())
				SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId()).setEstablished(false);
		}

		/** The devices' last read status is cleared. */
		public void clearConnectStatus()
		{
			for (com.alroza.ppbe.slave.database.model.filedb.DbDevice device : devices())
				clear(device, false);
		}

		/** No device's link is negotiating any more. */
		public void clearNegotiating()
		{
			for (com.alroza.ppbe.slave.database.model.filedb.DbDevice device : devices())
				SlaveDeviceService.getInstance().getConnections().getFlags(device.getPowerSupplyId(), device.getId()).clear();
		}

		private static java.util.List<com.alroza.ppbe.slave.database.model.filedb.DbDevice> devices()
		{
			return SpringUtilClient.getBean(com.alroza.ppbe.slave.database.service.DbDeviceService.class).getDbDevices();
		}

		void clear(com.alroza.ppbe.slave.database.model.filedb.DbDevice device, boolean properties)
		{
			int id = device.getId().intValue();
			com.alroza.ppbe.slave.database.service.DbDeviceStatusService statuses = SpringUtilClient.getBean(com.alroza.ppbe.slave.database.service.DbDeviceStatusService.class);
			com.alroza.ppbe.slave.database.model.filedb.DbDeviceStatus status = statuses.getDeviceStatusByDeviceIdAndPowerSupplyId(id, device.getPowerSupplyId());
			if (status != null) {
				status.reset();
				statuses.save(status);
			}
			com.alroza.ppbe.slave.database.service.DbDevicePropertyService props = SpringUtilClient.getBean(com.alroza.ppbe.slave.database.service.DbDevicePropertyService.class);
			com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty property = props.getDevicePropertyByDeviceIdAndPowerSupplyId(id, device.getPowerSupplyId());
			if (properties && property != null) {
				property.reset();
				props.save(property);
			}
		}
	}

	/**
	 * The client's logs by name: "Logging2" is its event log, the stored records (DbEventLog) that a
	 * query keeps, read as the reporting area reads them through its filter.
	 */
	public com.alroza.ppbe.core.logging.LogViewRegistry getLogger()
	{
		return name -> "Logging2".equals(name) ? (com.alroza.ppbe.core.logging.LogViewFactory) EventLogView::new : null;
	}

	static class EventLogView implements com.alroza.ppbe.core.logging.LogRecordView
	{
		private final java.util.List<com.alroza.ppbe.slave.database.model.filedb.DbEventLog> records;

		EventLogView(com.alroza.ppbe.core.logging.ScopedLogQuery query)
		{
			com.alroza.ppbe.database.model.filedb.DbActionLogFilter filter = new com.alroza.ppbe.database.model.filedb.DbActionLogFilter();
			com.alroza.ppbe.database.service.DbActionLogFilterService.initActionLogFilter(filter);
			if (query.getBeginDate() != null || query.getEndDate() != null) {
				filter.setTimeScopeStartDate(query.getBeginDate() == null ? 0L : query.getBeginDate().getTime());
				filter.setTimeScopeEndDate(query.getEndDate() == null ? System.currentTimeMillis() : query.getEndDate().getTime());
			}
			if (query.getBeginTime() != null || query.getEndTime() != null) {
				filter.setTimeScopeStartHour(query.getBeginTime() == null ? 0L : query.getBeginTime().toLocalTime().getHour());
				filter.setTimeScopeEndHour(query.getEndTime() == null ? 23L : query.getEndTime().toLocalTime().getHour());
			}
			java.util.Set<Integer> days = query.getDays();
			filter.setTimeScopeSunday(days.contains(java.util.Calendar.SUNDAY));
			filter.setTimeScopeMonday(days.contains(java.util.Calendar.MONDAY));
			filter.setTimeScopeTuesday(days.contains(java.util.Calendar.TUESDAY));
			filter.setTimeScopeWednesday(days.contains(java.util.Calendar.WEDNESDAY));
			filter.setTimeScopeThursday(days.contains(java.util.Calendar.THURSDAY));
			filter.setTimeScopeFriday(days.contains(java.util.Calendar.FRIDAY));
			filter.setTimeScopeSaturday(days.contains(java.util.Calendar.SATURDAY));
			records = new java.util.ArrayList<>(SpringUtilClient.getBean(com.alroza.ppbe.slave.database.service.DbEventLogService.class).getEventLogsByFilter(filter));
			records.removeIf(log -> !query.getEventIds().contains(log.getEventId()));
			java.util.Comparator<com.alroza.ppbe.slave.database.model.filedb.DbEventLog> order = query.getOrderColumn() == 4
					? java.util.Comparator.comparing(log -> new com.alroza.ppbe.slave.ui.web.models.EventLog(log, "en").getDescription())
					: java.util.Comparator.comparing(com.alroza.ppbe.slave.database.model.filedb.DbEventLog::getCreateDate);
			records.sort(query.isDescending() ? order.reversed() : order);
		}

		@Override
		public int getRecordCount()
		{
			return records.size();
		}

		@Override
		public java.util.Vector getRecords(int start, int size, boolean forward)
		{
			int from = Math.max(start, 0);
			return new java.util.Vector<>(records.subList(Math.min(from, records.size()), Math.min(from + size, records.size())));
		}
	}

	/** The client core's event catalogue: an event by id, and its event sets. */
	public EventRegistry getEventRegistry()
	{
		return new EventRegistry();
	}

	public static class EventRegistry
	{
		/** The event of that id in the first set that holds it, or null. */
		public com.alroza.ppbe.core.event.EventDefinition getEvent(int id)
		{
			for (com.alroza.ppbe.core.event.EventActionSet set : getEventSets()) {
				com.alroza.ppbe.core.event.EventDefinition event = id < 0 ? null : set.getEvents().getEvent(id);
				if (event != null)
					return event;
			}
			return null;
		}

		public java.util.List<? extends com.alroza.ppbe.core.event.EventActionSet> getEventSets()
		{
			return EventManager.getInstance().getEventSets().getAllEventActionSets();
		}
	}

	private com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry sessions;

	/**
	 * The older core's sessions (its status updater's outlets): power supply 1's stored devices of
	 * roles 1 to 3 as the three outlets of the one supply, each with the device's address (its team),
	 * type, link and outlet, registered once the core has registered with its agent; the states the
	 * status updater keeps stay with the outlets.
	 */
	public synchronized com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry getSessionRegistry()
	{
		if (sessions == null)
			sessions = new com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry();
		for (int role = 1; role <= 3; role++) {
			com.alroza.ppbe.slave.database.model.filedb.DbDevice device = SpringUtilClient
					.getBean(com.alroza.ppbe.slave.database.service.DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(1, role);
			com.alroza.ppbe.slave.core.powersupply.Outlet2 outlet = sessions.getSupply(1).getDevice(role);
			String address = device == null ? null : device.getAddress();
			if (outlet.getTeam() == null || !java.util.Objects.equals(address, outlet.getTeam().getAddress()))
				outlet.setTeam(new com.alroza.ppbe.core.team.TeamMember(getSystemPreference().getUid(), address, null, "agent"));
			if (device == null)
				continue;
			outlet.getAgentAddress().setValue(address == null ? "" : address);
			outlet.getAgentType().setValue(device.getPowerSystemType());
			outlet.getConnectType().setValue(device.getConnectType());
			outlet.getOutletInfo().getIdValue().setValue(device.getConnectOutlet());
			outlet.setEnabled(device.isAvailable());
			com.alroza.ppbe.slave.core.device.SourceStatus state = SlaveDeviceService.getInstance().getConnections()
					.getOutletState(1, device.getId());
			outlet.getStateFlags().setRegistered(state != null && state.isEstablished());
		}
		return sessions;
	}

	/** The outlet amount of the master device at that address (its property, saved), as the load list reports it. */
	public void setStatus(String address, int amount)
	{
		for (ChannelSetting channel : getChannelTable().getChannels(address)) {
			if (channel.getDevice().getDeviceRole() == 1)
				channel.getPowerDevice().setOutletAmount(amount);
		}
	}
}
