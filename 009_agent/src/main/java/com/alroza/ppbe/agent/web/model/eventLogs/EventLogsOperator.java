/*
 * Serves the web layer's event-log screens as a Spring component. It reads the stored log setting
 * and filter from their services and turns them into view objects, writes edited view objects
 * back, and queries logs with the saved filter or a seven-day filter. It can also render the
 * filtered logs into a PDF and return it as a Resource. The retention choice travels as an
 * EventLogExpiration ordinal, and two converters turn it into or out of a millisecond span drawn
 * only from the constants below. Saving settings stores them first and then prunes old logs by
 * count and by age.
 */
package com.alroza.ppbe.agent.web.model.eventLogs;

import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.database.model.filedb.DbActionLogSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbEventLog;
import com.alroza.ppbe.agent.database.service.DbActionLogSettingService;
import com.alroza.ppbe.agent.database.service.DbEventLogService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.pdf.PdfTableWriter;
import com.alroza.ppbe.database.model.filedb.DbActionLogFilter;
import com.alroza.ppbe.database.service.DbActionLogFilterService;
import com.alroza.ppbe.web.model.fileCenter.FileStorageService;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

/**
 * Spring creates the instance through the private constructor and injects the three services, so
 * an instance made any other way would have null services.
 */
@Component
public class EventLogsOperator extends OperatorBase {
	@Autowired
	private DbActionLogFilterService dbActionLogFilterService;
	@Autowired
	private DbActionLogSettingService dbActionLogSettingService;
	@Autowired
	private DbEventLogService dbEventLogService;

	/**
	 * Retention spans in milliseconds, compared by exact equality with the stored setting time; -1
	 * marks that logs are kept with no age limit.
	 */
	final long NEVER_REMOVE_TIME = -1L;
	final long EVERY_DAY_TIME = 24L * 60 * 60 * 1000;
	final long EVERY_7_DAYS_TIME = 7L * 24 * 60 * 60 * 1000;
	final long EVERY_14_DAYS_TIME = 14L * 24 * 60 * 60 * 1000;
	/**
	 * The L suffix keeps the product in long arithmetic: 30 * 86,400,000 = 2,592,000,000, which is
	 * already past the int maximum of 2,147,483,647.
	 */
	final long EVERY_MONTH_TIME = 30L * 24 * 60 * 60 * 1000;
	final long EVERY_3_MONTHS_TIME = 90L * 24 * 60 * 60 * 1000;
	final long EVERY_6_MONTHS_TIME = 180L * 24 * 60 * 60 * 1000;
	final long EVERY_YEAR_TIME = 365L * 24 * 60 * 60 * 1000;

	private EventLogsOperator() {
	}

	/**
	 * Reads the single stored setting and copies it into a fresh view object, sending the
	 * expiration as an enum ordinal rather than milliseconds.
	 */
	public EventLogsSettingsData composeEventLogsSettingsData() {
		DbActionLogSetting dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();

		long time = dbActionLogSetting.getTime();
		// Any stored time that is not one of the constants comes back as NEVER_REMOVE here.
		EventLogExpiration eventLogExpiration = convertTime2EventLogExpiration(time);
		boolean syncEventViewerEnable = dbActionLogSetting.isSyncEventViewer();
		// This is true on any Windows except Windows 98.
		boolean windowsCompatible = OperationSystem.isWindows() && !OperationSystem.isWindows98();
		boolean powershellInstalled = EventManager.getInstance().getEventSource().isPowershellInstalled();
		int maxRecords = dbActionLogSetting.getNumber();
		boolean settingsVisible = dbActionLogSetting.isSettingsVisible();


		EventLogsSettingsData eventLogsSettingsData = new EventLogsSettingsData();
		eventLogsSettingsData.setEventLogExpiration(eventLogExpiration.ordinal());
		eventLogsSettingsData.setSyncEventViewerEnable(syncEventViewerEnable);
		eventLogsSettingsData.setWindowsCompatible(windowsCompatible);
		eventLogsSettingsData.setPowershellInstalled(powershellInstalled);
		eventLogsSettingsData.setMaxRecords(maxRecords);
		eventLogsSettingsData.setSettingsVisible(settingsVisible);


		return eventLogsSettingsData;
	}

	/**
	 * Copies every field of the stored filter one to one into the view object and adds the list of
	 * events the user can pick from.
	 */
	public EventLogsFilterData composeEventLogsFilterData() {
		DbActionLogFilter dbActionLogFilter = dbActionLogFilterService.getDbActionLogFilter();

		long startDay = dbActionLogFilter.getTimeScopeStartDate();
		long endDay = dbActionLogFilter.getTimeScopeEndDate();
		long startHour = dbActionLogFilter.getTimeScopeStartHour();
		long endHour = dbActionLogFilter.getTimeScopeEndHour();
		long startMin = dbActionLogFilter.getTimeScopeStartMin();
		long endMin = dbActionLogFilter.getTimeScopeEndMin();
		boolean sun = dbActionLogFilter.isTimeScopeSunday();
		boolean mon = dbActionLogFilter.isTimeScopeMonday();
		boolean tue = dbActionLogFilter.isTimeScopeTuesday();
		boolean wed = dbActionLogFilter.isTimeScopeWednesday();
		boolean thu = dbActionLogFilter.isTimeScopeThursday();
		boolean fri = dbActionLogFilter.isTimeScopeFriday();
		boolean sat = dbActionLogFilter.isTimeScopeSaturday();
		boolean critical = dbActionLogFilter.isSeveritySevere();
		boolean warning = dbActionLogFilter.isSeverityWarning();
		boolean info = dbActionLogFilter.isSeverityInfo();
		boolean powerEvent = dbActionLogFilter.isTypePower();
		boolean systemEvent = dbActionLogFilter.isTypeSystem();
		int recordsPerPage = dbActionLogFilter.getRecordsPerPage();
		int eventId = dbActionLogFilter.getSeveritySpecificEventId();

		EventLogsFilterData eventLogsFilterData = new EventLogsFilterData();
		eventLogsFilterData.setStartDay(startDay);
		eventLogsFilterData.setEndDay(endDay);
		eventLogsFilterData.setStartHour(startHour);
		eventLogsFilterData.setEndHour(endHour);
		eventLogsFilterData.setStartMin(startMin);
		eventLogsFilterData.setEndMin(endMin);
		eventLogsFilterData.setSun(sun);
		eventLogsFilterData.setMon(mon);
		eventLogsFilterData.setTue(tue);
		eventLogsFilterData.setWed(wed);
		eventLogsFilterData.setThu(thu);
		eventLogsFilterData.setFri(fri);
		eventLogsFilterData.setSat(sat);
		eventLogsFilterData.setCritical(critical);
		eventLogsFilterData.setWarning(warning);
		eventLogsFilterData.setInfo(info);
		eventLogsFilterData.setPowerEvent(powerEvent);
		eventLogsFilterData.setSystemEvent(systemEvent);
		eventLogsFilterData.setRecordsPerPage(recordsPerPage);
		eventLogsFilterData.setEventId(eventId);
		eventLogsFilterData.setSpecificEvents(generateAllEventList(dbActionLogFilter));

		return eventLogsFilterData;
	}

	/**
	 * Builds one picker entry. Any id above -1 is looked up in the event catalog and takes its
	 * name and flags from that definition. A negative id yields the localized all-events entry
	 * with every severity and type flag set.
	 */
	private SpecificEventData composeSpecificEventData(int eventID) {
		SpecificEventData specificEventData = new SpecificEventData();

		if (eventID > -1) {
			EventDefinition event = EventManager.getInstance().getEvents().getEvent(eventID);

			specificEventData.setEventId(event.id());
			specificEventData.setEventName(i18nMsg.getString(event.displayName()));
			// Level 2 maps to critical and 1 to warning, while both 0 and 3 map to info, so
			// exactly one severity flag is set for levels 0 to 3.
			specificEventData.setCritical(event.level() == 2);
			specificEventData.setWarning(event.level() == 1);
			specificEventData.setInfo(
                    event.level() == 0 || event.level() == 3);
			// Only POWER and MANAGEMENT set a type flag; an event in any other category has both
			// flags false.
			specificEventData.setPowerEvent(event.getRuleType() == EventCategory.POWER);
			specificEventData.setSystemEvent(event.getRuleType() == EventCategory.MANAGEMENT);
		} else {
			specificEventData.setEventId(-1);
			specificEventData.setEventName(i18nMsg.getString("all_events"));
			specificEventData.setCritical(true);
			specificEventData.setWarning(true);
			specificEventData.setInfo(true);
			specificEventData.setPowerEvent(true);
			specificEventData.setSystemEvent(true);
		}

		return specificEventData;
	}

	/**
	 * Builds the picker list with the all-events entry (id -1) always first, followed by catalog
	 * events 0 to 210 in id order. Because the on* flags are all fixed to true, an event is added
	 * when its level is 0 to 3, its category is MANAGEMENT or POWER, and it is not hidden.
	 */
	private List<SpecificEventData> generateAllEventList(DbActionLogFilter dbActionLogFilter) {
		// This call comes before any i18nMsg lookup in composeSpecificEventData, matching the
		// other methods that produce localized text.
		getCookieLanguage();

		List<SpecificEventData> specificEventDataList = new ArrayList<>();
		boolean onCritical = true;
		boolean onWarning = true;
		boolean onInfo = true;
		boolean onPower = true;
		boolean onSystem = true;

		// All
		specificEventDataList.add(composeSpecificEventData(-1));

		// All event
		EventCatalog2 events = EventManager.getInstance().getEvents();

		for (int i = 0; i < 211; i++) {
			EventDefinition event = events.getEvent(i);

			// Example: a visible level-1 MANAGEMENT event is added. A level-2 event whose category
			// is neither MANAGEMENT nor POWER is skipped, whatever its level.
			if (((event.level() == 2 && onCritical)
					|| (event.level() == 1 && onWarning)
					|| ((event.level() == 0 || event.level() == 3)
                    && onInfo))
					&& ((event.getRuleType() == EventCategory.MANAGEMENT && onSystem)
					|| (event.getRuleType() == EventCategory.POWER && onPower))
					&& !event.isHidden()) {
				SpecificEventData specificEventData = composeSpecificEventData(event.id());

				specificEventDataList.add(specificEventData);
			}
		}

		return specificEventDataList;
	}

	public List<EventLogsData> composeEventLogsData() {
		// Passing null makes the helper use the saved filter.
		return getFilteredEventLogsData(null);
	}

	/**
	 * Runs a query without touching the saved filter. A fresh filter gets its defaults from the
	 * static initializer, and only its time scope is overridden.
	 */
	public List<EventLogsData> composeRecentEventLogsData() {
		DbActionLogFilter dbActionLogFilter = new DbActionLogFilter();
		DbActionLogFilterService.initActionLogFilter(dbActionLogFilter);

		//Timescope:most recent 7 days
		Calendar cal = Calendar.getInstance();
		long endDate = new Date().getTime();
		// The start is the current time moved back seven calendar days in the default time zone;
		// for example, 10:00 on the 15th gives 10:00 on the 8th.
		cal.add(Calendar.DATE, -7);
		long startDate = cal.getTimeInMillis();
		dbActionLogFilter.setTimeScopeStartDate(startDate);
		dbActionLogFilter.setTimeScopeEndDate(endDate);

		return getFilteredEventLogsData(dbActionLogFilter);
	}

	/**
	 * Queries the log service with the given filter, or with the stored one when the argument is
	 * null, and turns each record into a row in the order the service returns them. A null result
	 * from the service is passed on as null rather than an empty list, so callers must check for
	 * it.
	 */
	private List<EventLogsData> getFilteredEventLogsData(DbActionLogFilter dbActionLogFilter) {
		getCookieLanguage();

		if (dbActionLogFilter == null) {
			dbActionLogFilter = dbActionLogFilterService.getDbActionLogFilter();
		}

		List<EventLogsData> eventLogsDataList = new ArrayList<>();
		List<DbEventLog> dbEventLogs = dbEventLogService.getEventLogsByFilter(dbActionLogFilter);

		if (dbEventLogs != null) {
			for (DbEventLog dbEventLog : dbEventLogs) {
				// The processor formats the record using the language field read after
				// getCookieLanguage.
				EventLogsDataProcessor eventLogsDataProcessor = new EventLogsDataProcessor(dbEventLog, language);
				EventLogsData eventLogsData = new EventLogsData();

				eventLogsData.setId(eventLogsDataProcessor.getId());
				eventLogsData.setRecordId(eventLogsDataProcessor.getRecordId());
				eventLogsData.setLogTime(eventLogsDataProcessor.getLogTime());
				eventLogsData.setLogTime24H(eventLogsDataProcessor.getLogTime24H());
				// The processor's level is used as an index into EventLevel.values(), so it must
				// lie between 0 and the count of constants minus 1, or an
				// ArrayIndexOutOfBoundsException is thrown.
				eventLogsData.setLevel(EventLevel.values()[eventLogsDataProcessor.getLevel()]);
				eventLogsData.setDescription(eventLogsDataProcessor.getDescription());

				eventLogsDataList.add(eventLogsData);
			}
		} else {
			return null;
		}

		return eventLogsDataList;
	}

	/**
	 * Get event logs for export.
	 *
	 */
	public Resource exportEventLogFile() {
		// This is needed because the titles and level labels below come from i18nMsg, and the PDF
		// is written with the language field.
		getCookieLanguage();

		// Prepare Pdf variables
		PdfTableWriter eventLogPdfExporter = new PdfTableWriter();
		// The file goes into the exporter's PDF directory under a name made of eventLog, the
		// millisecond clock and .pdf, so each export makes a new file.
		String filePath = eventLogPdfExporter.getPdfDirectory().getAbsolutePath() + File.separatorChar;
		String fileName = "eventLog" + System.currentTimeMillis() + ".pdf";
		Rectangle pagePhysicalSize = new Rectangle(PageSize.A4);

		// Prepare Fetch event logs data
		Resource fileResource = null;
		String eventLogDateTimeTitle = i18nMsg.getString("date_and_time__web_logs");
		String eventLogLevelTitle = i18nMsg.getString("level__notification");
		String eventLogEventTitle = i18nMsg.getString("event__web_logs");
		String[] eventLogTitleList = {eventLogDateTimeTitle, eventLogLevelTitle, eventLogEventTitle};
		List<EventLogsData> eventLogsDataList = getFilteredEventLogsData(null);
		List<String[]> eventLogList = new ArrayList<>();
		// Weights go to writeTable in the same order as the three titles: date and time, level,
		// and event.
		int[] columnWeightList = new int[]{6, 3, 10};

		// When the query returns null, no rows are added, but writeTable is still called with the
		// titles and an empty row list.
		if (eventLogsDataList != null) {

			for (EventLogsData dbEventLog : eventLogsDataList) {
				String time = dbEventLog.getLogTime();
				String description = dbEventLog.getDescription();
				String level = null;

				// Information and trivial-info levels share one label; any other level leaves the
				// level cell null.
				if(dbEventLog.getLevel() == EventLevel.LEVEL_INFORMATION) {
					level = i18nMsg.getString("information__web_logs");
				} else if (dbEventLog.getLevel() == EventLevel.LEVEL_WARNING) {
					level = i18nMsg.getString("warning__web_logs");
				} else if (dbEventLog.getLevel() == EventLevel.LEVEL_SEVERE) {
					level = i18nMsg.getString("critical__web_logs");
				} else if (dbEventLog.getLevel() == EventLevel.LEVEL_TRIVIAL_INFO) {
					level = i18nMsg.getString("information__web_logs");
				}

				String[] dbEvent = {time, level, description};

				eventLogList.add(dbEvent);
			}
		}

		eventLogPdfExporter.writeTable(filePath + fileName, eventLogTitleList, eventLogList, columnWeightList, pagePhysicalSize, language);

		// If the file cannot be loaded, the exception is logged and null is returned instead of
		// being thrown.
		try {
			fileResource = FileStorageService.loadFileAsResource(filePath, fileName);
		} catch (Exception e) {
			Logger.println(e);
		}

		return fileResource;
	}

	/**
	 * Updates the stored setting by reading it, changing it and saving it, then prunes logs using
	 * the values from the saved copy that save returns.
	 */
	public void applyEventLogsSettingsData(EventLogsSettingsData eventLogsSettingsData) {
		DbActionLogSetting dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();

		// An ordinal that matches no constant falls back to NEVER_REMOVE_TIME, so age pruning is
		// skipped.
		long time = convertEventLogExpiration2Time(eventLogsSettingsData.getEventLogExpiration());
		boolean syncEventViewerEnable = eventLogsSettingsData.isSyncEventViewerEnable();
		int maxRecords = eventLogsSettingsData.getMaxRecords();
		boolean settingsVisible = eventLogsSettingsData.isSettingsVisible();

		dbActionLogSetting.setTime(time);
		dbActionLogSetting.setSyncEventViewer(syncEventViewerEnable);
		dbActionLogSetting.setNumber(maxRecords);
		dbActionLogSetting.setSettingsVisible(settingsVisible);

		dbActionLogSetting = dbActionLogSettingService.save(dbActionLogSetting);

		// Clean all expired event log.
		if (dbActionLogSetting.getNumber() > 0) {
			dbEventLogService.deleteOldLogByCountLimit(dbActionLogSetting.getNumber());
		}

		// A time of -1 (never remove) skips this step. For the seven-day choice the cutoff is the
		// current time minus 604,800,000 ms, and logs older than that are deleted.
		if (dbActionLogSetting.getTime() > 0) {
			Date deleteBefore = new Date(new Date().getTime() - dbActionLogSetting.getTime());
			dbEventLogService.deleteOldLogByTime(deleteBefore);
		}
	}

	/**
	 * Overwrites every field of the stored filter with the submitted values, with no checks on
	 * ranges or ordering, and saves it. Later calls to composeEventLogsData and exportEventLogFile
	 * then use it.
	 */
	public void applyEventLogsFilterData(EventLogsFilterData eventLogsFilterData) {
		long startDay = eventLogsFilterData.getStartDay();
		long endDay = eventLogsFilterData.getEndDay();
		long startHour = eventLogsFilterData.getStartHour();
		long endHour = eventLogsFilterData.getEndHour();
		long startMin = eventLogsFilterData.getStartMin();
		long endMin = eventLogsFilterData.getEndMin();
		boolean sun = eventLogsFilterData.isSun();
		boolean mon = eventLogsFilterData.isMon();
		boolean tue = eventLogsFilterData.isTue();
		boolean wed = eventLogsFilterData.isWed();
		boolean thu = eventLogsFilterData.isThu();
		boolean fri = eventLogsFilterData.isFri();
		boolean sat = eventLogsFilterData.isSat();
		boolean critical = eventLogsFilterData.isCritical();
		boolean warning = eventLogsFilterData.isWarning();
		boolean info = eventLogsFilterData.isInfo();
		boolean powerEvent = eventLogsFilterData.isPowerEvent();
		boolean systemEvent = eventLogsFilterData.isSystemEvent();
		int recordsPerPage = eventLogsFilterData.getRecordsPerPage();
		int eventId = eventLogsFilterData.getEventId();

		DbActionLogFilter dbActionLogFilter = dbActionLogFilterService.getDbActionLogFilter();

		dbActionLogFilter.setTimeScopeStartDate(startDay);
		dbActionLogFilter.setTimeScopeEndDate(endDay);
		dbActionLogFilter.setTimeScopeStartHour(startHour);
		dbActionLogFilter.setTimeScopeEndHour(endHour);
		dbActionLogFilter.setTimeScopeStartMin(startMin);
		dbActionLogFilter.setTimeScopeEndMin(endMin);
		dbActionLogFilter.setTimeScopeSunday(sun);
		dbActionLogFilter.setTimeScopeMonday(mon);
		dbActionLogFilter.setTimeScopeTuesday(tue);
		dbActionLogFilter.setTimeScopeWednesday(wed);
		dbActionLogFilter.setTimeScopeThursday(thu);
		dbActionLogFilter.setTimeScopeFriday(fri);
		dbActionLogFilter.setTimeScopeSaturday(sat);
		dbActionLogFilter.setSeveritySevere(critical);
		dbActionLogFilter.setSeverityWarning(warning);
		dbActionLogFilter.setSeverityInfo(info);
		dbActionLogFilter.setTypePower(powerEvent);
		dbActionLogFilter.setTypeSystem(systemEvent);
		dbActionLogFilter.setRecordsPerPage(recordsPerPage);
		dbActionLogFilter.setSeveritySpecificEventId(eventId);

		dbActionLogFilterService.save(dbActionLogFilter);
	}

	/**
	 * Removes every stored log record; the setting and the filter are left unchanged.
	 */
	public void clearEventLogs() {
		dbEventLogService.deleteAll();
	}

	/**
	 * Matches the stored milliseconds exactly against each constant. A value such as 172,800,000
	 * (two days) matches none and is reported as NEVER_REMOVE.
	 */
	private EventLogExpiration convertTime2EventLogExpiration(long time) {
		EventLogExpiration eventLogExpiration = EventLogExpiration.NEVER_REMOVE;

		if (time == NEVER_REMOVE_TIME) {
			eventLogExpiration = EventLogExpiration.NEVER_REMOVE;
		} else if (time == EVERY_DAY_TIME) {
			eventLogExpiration = EventLogExpiration.EVERY_DAY;
		} else if (time == EVERY_7_DAYS_TIME) {
			eventLogExpiration = EventLogExpiration.EVERY_7_DAYS;
		} else if (time == EVERY_14_DAYS_TIME) {
			eventLogExpiration = EventLogExpiration.EVERY_14_DAYS;
		} else if (time == EVERY_MONTH_TIME) {
			eventLogExpiration = EventLogExpiration.EVERY_MONTH;
		} else if (time == EVERY_3_MONTHS_TIME) {
			eventLogExpiration = EventLogExpiration.EVERY_3_MONTHS;
		} else if (time == EVERY_6_MONTHS_TIME) {
			eventLogExpiration = EventLogExpiration.EVERY_6_MONTHS;
		} else if (time == EVERY_YEAR_TIME) {
			eventLogExpiration = EventLogExpiration.EVERY_YEAR;
		}

		return eventLogExpiration;
	}

	/**
	 * Compares the client value with enum ordinals, so reordering EventLogExpiration constants
	 * changes what each stored or submitted number means.
	 */
	private long convertEventLogExpiration2Time(int eExpiration) {
		long time = NEVER_REMOVE_TIME;

		if (eExpiration == EventLogExpiration.NEVER_REMOVE.ordinal()) {
			time = NEVER_REMOVE_TIME;
		} else if (eExpiration == EventLogExpiration.EVERY_DAY.ordinal()) {
			time = EVERY_DAY_TIME;
		} else if (eExpiration == EventLogExpiration.EVERY_7_DAYS.ordinal()) {
			time = EVERY_7_DAYS_TIME;
		} else if (eExpiration == EventLogExpiration.EVERY_14_DAYS.ordinal()) {
			time = EVERY_14_DAYS_TIME;
		} else if (eExpiration == EventLogExpiration.EVERY_MONTH.ordinal()) {
			time = EVERY_MONTH_TIME;
		} else if (eExpiration == EventLogExpiration.EVERY_3_MONTHS.ordinal()) {
			time = EVERY_3_MONTHS_TIME;
		} else if (eExpiration == EventLogExpiration.EVERY_6_MONTHS.ordinal()) {
			time = EVERY_6_MONTHS_TIME;
		} else if (eExpiration == EventLogExpiration.EVERY_YEAR.ordinal()) {
			time = EVERY_YEAR_TIME;
		}

		return time;
	}
}
