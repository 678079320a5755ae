/*
 * Gives the rest of the agent one place to reach its shared services: getInstance returns a static
 * context that code in this package sets, and most getters are abstract for a subclass to supply.
 * The concrete part serves the log screens. getLoggingRegistry and getRecordingManager map a log
 * name to a factory. Given a ScopedLogQuery, that factory builds an EventLogView or a
 * StatusRecordView, which reads matching records from Spring-managed services, filters and sorts
 * them once, then pages over that fixed list. LogManager finds the status record linked to an
 * event record, and detail() turns a status record into a LogDetail for both the status view and
 * LogManager.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.xmlservice.RegistryLoader;
import com.alroza.ppbe.core.Callback;
import com.alroza.ppbe.core.outletlayout.OutletModel;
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
	 * Null until code in this package sets it, and getInstance returns it as is; callers such as
	 * DeviceManager2 dereference the result directly, so it must be set before they run.
	 */
	static AgentContext instance = null;

	public static AgentContext getInstance()
	{
		return instance;
	}

	/**
	 * Package-private, so every concrete context is a subclass inside this package.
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
	 * DeviceManager2 reads stored client records by uid through this and hands them to the outlet
	 * registry below.
	 */
	public abstract ClientManager getDeviceManager();

	/**
	 * DeviceManager2 looks up, adds, removes and moves clients between protected devices through
	 * this registry.
	 */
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

	/**
	 * Each call builds a new AgentActions, as getAgentInfo and getDevice do, so each caller gets
	 * its own instance.
	 */
	public AgentActions getActions() { return new AgentActions(); }

	public AgentDevice getDevice() { return new AgentDevice(); }

	/**
	 * Builds a fresh AgentDevice and returns its capabilities, so no device object is kept between
	 * calls.
	 */
	public AgentDevice getCapabilities() { return getDevice().getCapabilities(); }

	/** The agent's settings file as the SSL certificates handler keeps its SSL version there. */
	public ConfigManager getConfigManager() { return configManager; }

	/**
	 * Created once with the context and returned on every call, unlike the per-call objects above.
	 */
	private final ConfigManager configManager = new ConfigManager();

	/** The agent's stored settings as the preference export reads them. */
	public AgentStorage getStorage() { return storage; }

	/**
	 * Like configManager, there is one instance per context, shared by every caller of getStorage.
	 */
	private final AgentStorage storage = new AgentStorage();

	/** The agent's duty schedule and event log order as the log screens read them (014). */
	public AgentConfig getAgentConfig() { return new AgentConfig(); }

	/** The events the agent knows, as its event log screen reads their levels and categories. */
	public com.alroza.ppbe.core.event.EventCatalog2 getEventCatalog() { return new com.alroza.ppbe.core.event.EventCatalog2(); }

	/** The logs by name: "Logging2" makes views of the stored event records that a query keeps. */
	public com.alroza.ppbe.core.logging.LogViewRegistry getLoggingRegistry() {
		// Only the exact name Logging2 gets a factory; any other name gives null, including null
		// itself, since equals is called on the literal. The cast gives the constructor reference
		// its target type inside the conditional. Each use of the factory builds a new
		// EventLogView, which reads the store at once.
		return name -> "Logging2".equals(name) ? (com.alroza.ppbe.core.logging.LogViewFactory) EventLogView::new : null;
	}

	/** The stored event records a query keeps, in its order, as log records. */
	static class EventLogView implements com.alroza.ppbe.core.logging.LogRecordView {
		/**
		 * Filled only in the constructor and only read afterwards, so the count and the pages
		 * reflect the store as it was when the view was built.
		 */
		private final java.util.List<com.alroza.ppbe.core.logging.LogRecord> records = new java.util.ArrayList<>();

		EventLogView(com.alroza.ppbe.core.logging.ScopedLogQuery query) {
			// A fresh filter goes through initActionLogFilter first. Fields the query sets
			// afterwards replace those values. The date and hour fields keep the initialised
			// values when the query gives neither end.
			com.alroza.ppbe.database.model.filedb.DbActionLogFilter filter = new com.alroza.ppbe.database.model.filedb.DbActionLogFilter();
			com.alroza.ppbe.database.service.DbActionLogFilterService.initActionLogFilter(filter);
			// The date scope is set only when at least one end is given. A missing begin becomes
			// 0, the epoch, and a missing end becomes the current time, so an end date alone
			// selects everything up to it.
			if (query.getBeginDate() != null || query.getEndDate() != null) {
				filter.setTimeScopeStartDate(query.getBeginDate() == null ? 0L : query.getBeginDate().getTime());
				filter.setTimeScopeEndDate(query.getEndDate() == null ? System.currentTimeMillis() : query.getEndDate().getTime());
			}
			// Only the hour of each time is used and the minutes are dropped, so 08:45 to 17:10
			// gives hours 8 to 17. A missing begin becomes 0 and a missing end becomes 23.
			if (query.getBeginTime() != null || query.getEndTime() != null) {
				filter.setTimeScopeStartHour(query.getBeginTime() == null ? 0L : query.getBeginTime().toLocalTime().getHour());
				filter.setTimeScopeEndHour(query.getEndTime() == null ? 23L : query.getEndTime().toLocalTime().getHour());
			}
			// Each weekday flag is set when its Calendar constant (SUNDAY 1 through SATURDAY 7) is
			// in the query's set. An empty set clears all seven flags, and the set must not be
			// null.
			java.util.Set<Integer> days = query.getDays();
			filter.setTimeScopeSunday(days.contains(java.util.Calendar.SUNDAY));
			filter.setTimeScopeMonday(days.contains(java.util.Calendar.MONDAY));
			filter.setTimeScopeTuesday(days.contains(java.util.Calendar.TUESDAY));
			filter.setTimeScopeWednesday(days.contains(java.util.Calendar.WEDNESDAY));
			filter.setTimeScopeThursday(days.contains(java.util.Calendar.THURSDAY));
			filter.setTimeScopeFriday(days.contains(java.util.Calendar.FRIDAY));
			filter.setTimeScopeSaturday(days.contains(java.util.Calendar.SATURDAY));
			// Every record matching the filter comes from the event log service bean; the event id
			// check below is then applied in memory.
			for (com.alroza.ppbe.agent.database.model.filedb.DbEventLog log : com.alroza.ppbe.agent.web.util.SpringUtilAgent
					.getBean(com.alroza.ppbe.agent.database.service.DbEventLogService.class).getEventLogsByFilter(filter)) {
				// Records whose event id is not among the query's ids are skipped, so an empty id
				// set yields an empty view.
				if (!query.getEventIds().contains(log.getEventId()))
					continue;
				com.alroza.ppbe.core.logging.LogRecord record = new com.alroza.ppbe.core.logging.LogRecord();
				// The stored id is narrowed with intValue, so a value past the int range wraps.
				record.setId(log.getId().intValue());
				record.setEventId(log.getEventId());
				record.setTemplate(log.getTemplate());
				record.setTime(log.getCreateDate().getTime());
				// Null device names and addresses become empty strings. A missing record id
				// becomes -1, the same marker LogManager.getDetail treats as meaning no status
				// record.
				record.setDeviceName(log.getDeviceName() == null ? "" : log.getDeviceName());
				record.setDeviceIp(log.getDeviceIp() == null ? "" : log.getDeviceIp());
				record.setDeviceType(log.getDeviceType());
				record.setRecordId(log.getRecordId() == null ? -1 : log.getRecordId().intValue());
				// The stored variables are read as a JSON array of strings, and each element
				// becomes one detail. A record whose variables hold two strings gets two details,
				// in that order.
				try {
					record.getDetails().addAll(new com.fasterxml.jackson.databind.ObjectMapper().readValue(log.getVariables(),
							new com.fasterxml.jackson.core.type.TypeReference<java.util.List<String>>() {}));
				} catch (Exception e) {
					// a record without readable variables keeps no details
				}
				// The record is kept whether or not its variables could be read.
				records.add(record);
			}
			// Order column 4 sorts by the English description that the EventLog model builds from
			// each record; every other column sorts by time in milliseconds.
			java.util.Comparator<com.alroza.ppbe.core.logging.LogRecord> order = query.getOrderColumn() == 4
					? java.util.Comparator.comparing(record -> new com.alroza.ppbe.agent.ui.web.models.EventLog(record, "en").getDescription())
					: java.util.Comparator.comparingLong(com.alroza.ppbe.core.logging.LogRecord::getTime);
			// Descending reverses the whole comparator. List.sort is stable, so records with equal
			// keys keep the order the service returned them in.
			records.sort(query.isDescending() ? order.reversed() : order);
		}

		@Override
		public int getRecordCount() {
			// The count after event id filtering, fixed when the view was built.
			return records.size();
		}

		@Override
		public java.util.Vector getRecords(int start, int size, boolean descending) {
			// Pages over the already sorted list. A negative start or size counts as 0, and both
			// ends are clamped to the list. With 10 records, start 8 and size 5 return records 8
			// and 9, and start 12 returns an empty Vector. The descending flag plays no part,
			// since the order came from the query at construction.
			int from = Math.max(start, 0);
			// The sublist is copied into a new Vector, so what the caller gets is separate from
			// the view's own list.
			return new java.util.Vector<>(records.subList(Math.min(from, records.size()), Math.min(from + Math.max(size, 0), records.size())));
		}
	}

	/** The last filter of the log pages (the stored filters), as the log handlers read and write it. */
	public AgentFilterState getFilterState() { return new AgentFilterState(); }

	/** The recordings by name: "Recording2" makes views of the stored status records that a query keeps. */
	public com.alroza.ppbe.core.logging.LogViewRegistry getRecordingManager() {
		// Works like getLoggingRegistry: only Recording2 gets a factory, and each use of the
		// factory builds a StatusRecordView that reads the store at once.
		return name -> "Recording2".equals(name) ? (com.alroza.ppbe.core.logging.LogViewFactory) StatusRecordView::new : null;
	}

	/** The stored status records a query keeps, in its order (its column's reading, else time), as log details. */
	static class StatusRecordView implements com.alroza.ppbe.core.logging.LogRecordView {
		/**
		 * Status records converted to log details once, in the constructor, already in their final
		 * order.
		 */
		private final java.util.List<com.alroza.ppbe.core.logging.LogDetail> records = new java.util.ArrayList<>();

		StatusRecordView(com.alroza.ppbe.core.logging.ScopedLogQuery query) {
			com.alroza.ppbe.agent.database.model.filedb.DbRecordingFilter filter = new com.alroza.ppbe.agent.database.model.filedb.DbRecordingFilter();
			// Unlike EventLogView, every date field is always set. Both ends are -1 when the query
			// gives neither date. Otherwise a missing begin is 0 and a missing end is now, so a
			// begin date alone selects from it to the current time.
			filter.setTimeScopeStartDate(query.getBeginDate() == null && query.getEndDate() == null ? -1L : query.getBeginDate() == null ? 0L : query.getBeginDate().getTime());
			filter.setTimeScopeEndDate(query.getBeginDate() == null && query.getEndDate() == null ? -1L : query.getEndDate() == null ? System.currentTimeMillis() : query.getEndDate().getTime());
			// Hours follow the same rule and use only the hour of each time. No begin or end time
			// gives -1 and -1, and an end time of 17:30 alone gives 0 to 17.
			filter.setTimeScopeStartHour(query.getBeginTime() == null && query.getEndTime() == null ? -1L : query.getBeginTime() == null ? 0L : query.getBeginTime().toLocalTime().getHour());
			filter.setTimeScopeEndHour(query.getBeginTime() == null && query.getEndTime() == null ? -1L : query.getEndTime() == null ? 23L : query.getEndTime().toLocalTime().getHour());
			// Weekday flags are set as in EventLogView, so an empty set clears all seven.
			java.util.Set<Integer> days = query.getDays();
			filter.setTimeScopeSunday(days.contains(java.util.Calendar.SUNDAY));
			filter.setTimeScopeMonday(days.contains(java.util.Calendar.MONDAY));
			filter.setTimeScopeTuesday(days.contains(java.util.Calendar.TUESDAY));
			filter.setTimeScopeWednesday(days.contains(java.util.Calendar.WEDNESDAY));
			filter.setTimeScopeThursday(days.contains(java.util.Calendar.THURSDAY));
			filter.setTimeScopeFriday(days.contains(java.util.Calendar.FRIDAY));
			filter.setTimeScopeSaturday(days.contains(java.util.Calendar.SATURDAY));
			// The service result is copied into an ArrayList so it can be sorted here.
			java.util.List<com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord> stored = new java.util.ArrayList<>(com.alroza.ppbe.agent.web.util.SpringUtilAgent
					.getBean(com.alroza.ppbe.agent.database.service.DbStatusRecordService.class).getDbStatusRecordByFilter(filter));
			// The query's order column picks one reading; null means the records are ordered by
			// creation date.
			java.util.function.Function<com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord, Integer> column = reading(query.getOrderColumn());
			// Readings are compared with nulls first. In an ascending view, records that lack the
			// reading come before all others, and in a descending view they come after them.
			java.util.Comparator<com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord> order = column == null
					? java.util.Comparator.comparing(com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getCreateDate)
					: java.util.Comparator.comparing(column, java.util.Comparator.nullsFirst(java.util.Comparator.naturalOrder()));
			// Descending reverses the comparator. The sort is stable, so records with equal
			// readings keep the service's order.
			stored.sort(query.isDescending() ? order.reversed() : order);
			// Each record becomes a LogDetail through detail(), the same conversion LogManager
			// uses.
			for (com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord record : stored)
				records.add(detail(record));
		}

		/** The reading of the status log's order column (5-7 utility voltage, 8-10 load, 11 runtime, 12-14 utility frequency, 15 capacity, 16-18 output voltage, 19-21 output frequency, 24-26 bypass voltage, 27-29 bypass frequency); null for time. */
		private static java.util.function.Function<com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord, Integer> reading(int column) {
			// Columns 22 and 23, and any column outside 5 to 29, fall to the default and so order
			// by time.
			switch (column) {
			case 5: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getUtilityVolt;
			case 6: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getUtilityVoltP2;
			case 7: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getUtilityVoltP3;
			case 8: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getOutputLoad;
			case 9: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getOutputLoadP2;
			case 10: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getOutputLoadP3;
			case 11: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getRemainingRuntime;
			case 12: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getUtilityFreq;
			case 13: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getUtilityFreqP2;
			case 14: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getUtilityFreqP3;
			case 15: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getBatteryCapacity;
			case 16: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getOutputVolt;
			case 17: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getOutputVoltP2;
			case 18: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getOutputVoltP3;
			case 19: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getOutputFreq;
			case 20: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getOutputFreqP2;
			case 21: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getOutputFreqP3;
			case 24: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getBypassVolt;
			case 25: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getBypassVoltP2;
			case 26: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getBypassVoltP3;
			case 27: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getBypassFreq;
			case 28: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getBypassFreqP2;
			case 29: return com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord::getBypassFreqP3;
			default: return null;
			}
		}

		@Override
		public int getRecordCount() {
			// The count of all status records the filter matched; unlike the event view, no
			// further filtering is applied.
			return records.size();
		}

		@Override
		public java.util.Vector getRecords(int start, int size, boolean descending) {
			// Pages the same way as EventLogView.getRecords: a start or size below 0 counts as 0,
			// both ends are clamped, and the descending flag is not used.
			int from = Math.max(start, 0);
			return new java.util.Vector<>(records.subList(Math.min(from, records.size()), Math.min(from + Math.max(size, 0), records.size())));
		}
	}

	/** The stored event records with the status record each one keeps (its record id), as the log record request reads them. */
	public LogManager getLogManager() { return new LogManager(); }

	/**
	 * Holds no state, and getLogManager builds a new one on each call.
	 */
	public static class LogManager {
		/** The status readings kept with the event record of this id; null when there is no such record or it keeps none. */
		public com.alroza.ppbe.core.logging.LogDetail getDetail(int entryId) {
			// The entry id is widened to long for the event log DAO, and an absent row becomes
			// null through orElse.
			com.alroza.ppbe.agent.database.model.filedb.DbEventLog entry = com.alroza.ppbe.agent.web.util.SpringUtilAgent
					.getBean(com.alroza.ppbe.agent.database.dao.filedb.DbEventLogDao.class).findById((long) entryId).orElse(null);
			// No status record is linked when the record id is null or -1, the marker EventLogView
			// also uses for none.
			if (entry == null || entry.getRecordId() == null || entry.getRecordId() == -1)
				return null;
			// A linked id can still point at a status record that no longer exists; that case also
			// gives null.
			com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord record = com.alroza.ppbe.agent.web.util.SpringUtilAgent
					.getBean(com.alroza.ppbe.agent.database.dao.filedb.DbStatusRecordDao.class).findById(entry.getRecordId()).orElse(null);
			if (record == null)
				return null;
			return detail(record);
		}
	}

	/** A stored status record's readings as a log detail (a reading the record lacks stays unavailable). */
	static com.alroza.ppbe.core.logging.LogDetail detail(com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord record) {
		// Used by both StatusRecordView and LogManager.getDetail, so both paths give the same
		// detail for the same record.
		com.alroza.ppbe.core.logging.LogDetail detail = new com.alroza.ppbe.core.logging.LogDetail();
		// The record id is narrowed with intValue, so an id past the int range wraps.
		detail.setId(record.getId().intValue());
		// Creation date as milliseconds since the epoch.
		detail.setTime(record.getCreateDate().getTime());
		// Every reading below is copied only when the record holds it, so a missing one leaves
		// that detail field as LogDetail created it.
		if (record.getThreePhase() != null) detail.getThreePhase().setValue(record.getThreePhase());
		if (record.getUtilityVolt() != null) detail.getUtilityVolt().setValue(record.getUtilityVolt());
		if (record.getUtilityVoltP2() != null) detail.getUtilityVoltP2().setValue(record.getUtilityVoltP2());
		if (record.getUtilityVoltP3() != null) detail.getUtilityVoltP3().setValue(record.getUtilityVoltP3());
		if (record.getUtilityFreq() != null) detail.getUtilityFreq().setValue(record.getUtilityFreq());
		if (record.getUtilityFreqP2() != null) detail.getUtilityFreqP2().setValue(record.getUtilityFreqP2());
		if (record.getUtilityFreqP3() != null) detail.getUtilityFreqP3().setValue(record.getUtilityFreqP3());
		if (record.getUtilityFailure() != null) detail.getUtilityFailure().setValue(record.getUtilityFailure());
		if (record.getUtilityVoltFail() != null) detail.getUtilityVoltFail().setValue(record.getUtilityVoltFail());
		if (record.getUtilityFreqFail() != null) detail.getUtilityFreqFail().setValue(record.getUtilityFreqFail());
		if (record.getUtilityCurrent() != null) detail.getUtilityCurrent().setValue(record.getUtilityCurrent());
		if (record.getUtilityCurrentP2() != null) detail.getUtilityCurrentP2().setValue(record.getUtilityCurrentP2());
		if (record.getUtilityCurrentP3() != null) detail.getUtilityCurrentP3().setValue(record.getUtilityCurrentP3());
		if (record.getUtilityPowerFactor() != null) detail.getUtilityPowerFactor().setValue(record.getUtilityPowerFactor());
		if (record.getUtilityPowerFactorP2() != null) detail.getUtilityPowerFactorP2().setValue(record.getUtilityPowerFactorP2());
		if (record.getUtilityPowerFactorP3() != null) detail.getUtilityPowerFactorP3().setValue(record.getUtilityPowerFactorP3());
		if (record.getBypassVolt() != null) detail.getBypassVolt().setValue(record.getBypassVolt());
		if (record.getBypassVoltP2() != null) detail.getBypassVoltP2().setValue(record.getBypassVoltP2());
		if (record.getBypassVoltP3() != null) detail.getBypassVoltP3().setValue(record.getBypassVoltP3());
		if (record.getBypassFreq() != null) detail.getBypassFreq().setValue(record.getBypassFreq());
		if (record.getBypassFreqP2() != null) detail.getBypassFreqP2().setValue(record.getBypassFreqP2());
		if (record.getBypassFreqP3() != null) detail.getBypassFreqP3().setValue(record.getBypassFreqP3());
		if (record.getBypassCurrent() != null) detail.getBypassCurrent().setValue(record.getBypassCurrent());
		if (record.getBypassCurrentP2() != null) detail.getBypassCurrentP2().setValue(record.getBypassCurrentP2());
		if (record.getBypassCurrentP3() != null) detail.getBypassCurrentP3().setValue(record.getBypassCurrentP3());
		if (record.getBypassPowerFactor() != null) detail.getBypassPowerFactor().setValue(record.getBypassPowerFactor());
		if (record.getBypassPowerFactorP2() != null) detail.getBypassPowerFactorP2().setValue(record.getBypassPowerFactorP2());
		if (record.getBypassPowerFactorP3() != null) detail.getBypassPowerFactorP3().setValue(record.getBypassPowerFactorP3());
		if (record.getOutputVolt() != null) detail.getOutputVolt().setValue(record.getOutputVolt());
		if (record.getOutputVoltP2() != null) detail.getOutputVoltP2().setValue(record.getOutputVoltP2());
		if (record.getOutputVoltP3() != null) detail.getOutputVoltP3().setValue(record.getOutputVoltP3());
		if (record.getOutputFreq() != null) detail.getOutputFreq().setValue(record.getOutputFreq());
		if (record.getOutputFreqP2() != null) detail.getOutputFreqP2().setValue(record.getOutputFreqP2());
		if (record.getOutputFreqP3() != null) detail.getOutputFreqP3().setValue(record.getOutputFreqP3());
		if (record.getOutputLoad() != null) detail.getOutputLoad().setValue(record.getOutputLoad());
		if (record.getOutputLoadP2() != null) detail.getOutputLoadP2().setValue(record.getOutputLoadP2());
		if (record.getOutputLoadP3() != null) detail.getOutputLoadP3().setValue(record.getOutputLoadP3());
		if (record.getOutputCurrent() != null) detail.getOutputCurrent().setValue(record.getOutputCurrent());
		if (record.getOutputCurrentP2() != null) detail.getOutputCurrentP2().setValue(record.getOutputCurrentP2());
		if (record.getOutputCurrentP3() != null) detail.getOutputCurrentP3().setValue(record.getOutputCurrentP3());
		// These three status flags are stored as numbers and become booleans as nonzero, so 0 is
		// false and 1 or 2 is true. Most other readings pass through as stored.
		if (record.getOutputOff() != null) detail.getOutputOff().setValue(record.getOutputOff() != 0);
		if (record.getOutputShorted() != null) detail.getOutputShorted().setValue(record.getOutputShorted() != 0);
		if (record.getOutputHasLoad() != null) detail.getOutputHasLoad().setValue(record.getOutputHasLoad() != 0);
		if (record.getOutputOverload() != null) detail.getOutputOverload().setValue(record.getOutputOverload());
		if (record.getOutputFreqFail() != null) detail.getOutputFreqFail().setValue(record.getOutputFreqFail());
		if (record.getOutputVoltFail() != null) detail.getOutputVoltFail().setValue(record.getOutputVoltFail());
		if (record.getBoostActive() != null) detail.getBoostActive().setValue(record.getBoostActive());
		if (record.getBuckActive() != null) detail.getBuckActive().setValue(record.getBuckActive());
		if (record.getBypassActive() != null) detail.getBypassActive().setValue(record.getBypassActive());
		if (record.getBypassOverload() != null) detail.getBypassOverload().setValue(record.getBypassOverload());
		// The four pending flags follow the same rule, where any nonzero value is true.
		if (record.getManualOffPending() != null) detail.getManualOffPending().setValue(record.getManualOffPending() != 0);
		if (record.getManualOnPending() != null) detail.getManualOnPending().setValue(record.getManualOnPending() != 0);
		if (record.getAutoOffPending() != null) detail.getAutoOffPending().setValue(record.getAutoOffPending() != 0);
		if (record.getAutoOnPending() != null) detail.getAutoOnPending().setValue(record.getAutoOnPending() != 0);
		if (record.getOutlet1State() != null) detail.getOutlet1State().setValue(record.getOutlet1State());
		if (record.getOutlet2State() != null) detail.getOutlet2State().setValue(record.getOutlet2State());
		if (record.getOutputPowerFactor() != null) detail.getOutputPowerFactor().setValue(record.getOutputPowerFactor());
		if (record.getOutputPowerFactorP2() != null) detail.getOutputPowerFactorP2().setValue(record.getOutputPowerFactorP2());
		if (record.getOutputPowerFactorP3() != null) detail.getOutputPowerFactorP3().setValue(record.getOutputPowerFactorP3());
		if (record.getOutputActivePower() != null) detail.getOutputActivePower().setValue(record.getOutputActivePower());
		if (record.getOutputActivePowerP2() != null) detail.getOutputActivePowerP2().setValue(record.getOutputActivePowerP2());
		if (record.getOutputActivePowerP3() != null) detail.getOutputActivePowerP3().setValue(record.getOutputActivePowerP3());
		if (record.getOutputApparentPower() != null) detail.getOutputApparentPower().setValue(record.getOutputApparentPower());
		if (record.getOutputApparentPowerP2() != null) detail.getOutputApparentPowerP2().setValue(record.getOutputApparentPowerP2());
		if (record.getOutputApparentPowerP3() != null) detail.getOutputApparentPowerP3().setValue(record.getOutputApparentPowerP3());
		if (record.getOutputReactivePower() != null) detail.getOutputReactivePower().setValue(record.getOutputReactivePower());
		if (record.getOutputReactivePowerP2() != null) detail.getOutputReactivePowerP2().setValue(record.getOutputReactivePowerP2());
		if (record.getOutputReactivePowerP3() != null) detail.getOutputReactivePowerP3().setValue(record.getOutputReactivePowerP3());
		if (record.getBatteryCapacity() != null) detail.getBatteryCapacity().setValue(record.getBatteryCapacity());
		if (record.getBatteryVolt() != null) detail.getBatteryVolt().setValue(record.getBatteryVolt());
		if (record.getBatteryVoltNegative() != null) detail.getBatteryVoltNegative().setValue(record.getBatteryVoltNegative());
		if (record.getBatteryCurrent() != null) detail.getBatteryCurrent().setValue(record.getBatteryCurrent());
		if (record.getBatteryCurrentNegative() != null) detail.getBatteryCurrentNegative().setValue(record.getBatteryCurrentNegative());
		if (record.getRemainingRuntime() != null) detail.getRemainingRuntime().setValue(record.getRemainingRuntime());
		if (record.getRemainingChargeTime() != null) detail.getRemainingChargeTime().setValue(record.getRemainingChargeTime());
		if (record.getBatteryCapacityLow() != null) detail.getBatteryCapacityLow().setValue(record.getBatteryCapacityLow());
		if (record.getBatteryCapacityWarn() != null) detail.getBatteryCapacityWarn().setValue(record.getBatteryCapacityWarn());
		if (record.getBatteryTesting() != null) detail.getBatteryTesting().setValue(record.getBatteryTesting());
		if (record.getBatteryCharging() != null) detail.getBatteryCharging().setValue(record.getBatteryCharging());
		if (record.getBatteryDischarging() != null) detail.getBatteryDischarging().setValue(record.getBatteryDischarging());
		if (record.getBatteryNeedReplace() != null) detail.getBatteryNeedReplace().setValue(record.getBatteryNeedReplace());
		if (record.getBatteryNotPresent() != null) detail.getBatteryNotPresent().setValue(record.getBatteryNotPresent());
		if (record.getTemperature() != null) detail.getTemperature().setValue(record.getTemperature());
		if (record.getOverheat() != null) detail.getOverheat().setValue(record.getOverheat());
		if (record.getBuzzerBeeping() != null) detail.getBuzzerBeeping().setValue(record.getBuzzerBeeping());
		if (record.getHardwareFault() != null) detail.getHardwareFault().setValue(record.getHardwareFault());
		if (record.getMaintenanceBreak() != null) detail.getMaintenanceBreak().setValue(record.getMaintenanceBreak());
		return detail;
	}
}
