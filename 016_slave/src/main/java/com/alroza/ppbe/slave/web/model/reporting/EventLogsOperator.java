/*
 * Backs the event-log web pages: it reads and saves the retention settings and the list filter,
 * turns stored log records into display rows, exports them to PDF and clears them. Retention is
 * stored as milliseconds and shown as an EventLogExpiration through two matching lookup chains,
 * and saving it also deletes logs over the count or age limit. The full list, the recent list and
 * the export all go through getFilteredEventLogsData, which wraps each record in an
 * EventLogsDataProcessor. Methods that read the inherited i18nMsg or language call
 * getCookieLanguage first.
 */
package com.alroza.ppbe.slave.web.model.reporting;

import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.pdf.PdfTableWriter;
import com.alroza.ppbe.database.model.filedb.DbActionLogFilter;
import com.alroza.ppbe.database.service.DbActionLogFilterService;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.database.model.filedb.DbActionLogSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbEventLog;
import com.alroza.ppbe.slave.database.service.DbActionLogSettingService;
import com.alroza.ppbe.slave.database.service.DbEventLogService;
import com.alroza.ppbe.slave.web.model.OperatorBase;
import com.alroza.ppbe.web.model.fileCenter.FileStorageService;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class EventLogsOperator extends OperatorBase {

	@Autowired
	private DbActionLogSettingService dbActionLogSettingService;

	@Autowired
	private DbActionLogFilterService dbActionLogFilterService;

	@Autowired
	private DbEventLogService dbEventLogService;

	/**
	 * Retention periods in milliseconds, compared exactly against the stored setting; -1 means
	 * never delete by age. A month counts as 30 days and a year as 365, e.g. EVERY_MONTH_TIME =
	 * 30*24*3600*1000 = 2,592,000,000. Only the final factor is long, so each int product before
	 * it must stay below Integer.MAX_VALUE; 365*24*3600 = 31,536,000 does.
	 */
	final long NEVER_REMOVE_TIME = -1L;
	final long EVERY_DAY_TIME = 24 * 3600 * 1000L;
	final long EVERY_7_DAYS_TIME = 7 * 24 * 3600 * 1000L;
	final long EVERY_14_DAYS_TIME = 14 * 24 * 3600 * 1000L;
	final long EVERY_MONTH_TIME = 30 * 24 * 3600 * 1000L;
	final long EVERY_3_MONTHS_TIME = 3 * 30 * 24 * 3600 * 1000L;
	final long EVERY_6_MONTHS_TIME = 6 * 30 * 24 * 3600 * 1000L;
	final long EVERY_YEAR_TIME = 365 * 24 * 3600 * 1000L;

	/**
	 * Instances come from Spring's component scan; the private constructor keeps other code from
	 * creating them with new.
	 */
	private EventLogsOperator() {
		super();
	}

	/**
	 * Reads the stored settings into the form object; a stored time that matches no constant shows
	 * as NEVER_REMOVE.
	 */
	public EventLogsSettingsData composeEventLogsSettingsData() {
		DbActionLogSetting dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();

		EventLogExpiration eventLogExpiration = convertTime2EventLogExpiration(dbActionLogSetting.getTime());
		boolean syncEventViewerEnable = dbActionLogSetting.isSyncEventViewer();
		// True on any Windows version except Windows 98, false elsewhere.
		boolean windowsCompatible = OperationSystem.isWindows() && !OperationSystem.isWindows98();
		int maxRecords = dbActionLogSetting.getNumber();

		EventLogsSettingsData eventLogsSettingsData = new EventLogsSettingsData();
		eventLogsSettingsData.setEventLogExpiration(eventLogExpiration);
		eventLogsSettingsData.setSyncEventViewerEnable(syncEventViewerEnable);
		eventLogsSettingsData.setWindowsCompatible(windowsCompatible);
		eventLogsSettingsData.setMaxRecords(maxRecords);

		return eventLogsSettingsData;
	}

	/**
	 * Copies each saved filter field into the form one to one, then adds the event choices for the
	 * drop-down.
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
		boolean systemEvent = dbActionLogFilter.isTypeSystem();
		boolean powerEvent = dbActionLogFilter.isTypePower();
		int eventId = dbActionLogFilter.getSeveritySpecificEventId();
		int recordsPerPage = dbActionLogFilter.getRecordsPerPage();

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
		eventLogsFilterData.setSystemEvent(systemEvent);
		eventLogsFilterData.setPowerEvent(powerEvent);
		eventLogsFilterData.setEventId(eventId);
		eventLogsFilterData.setRecordsPerPage(recordsPerPage);
		eventLogsFilterData.setSpecificEvents(generateAllEventList(dbActionLogFilter));

		return eventLogsFilterData;
	}

	/**
	 * Describes one drop-down choice. A negative id builds the all-events entry with every flag
	 * set and never reads eventActionSet, so null is accepted there. Otherwise the event's level
	 * sets exactly one severity flag, and a POWER or MANAGEMENT category sets the matching type
	 * flag, neither for other categories.
	 */
	private SpecificEventData composeSpecificEventData(EventActionSet eventActionSet, int eventId) {
		getCookieLanguage();

		SpecificEventData specificEventData = new SpecificEventData();
		if (eventId > -1) {
			EventDefinition eventDefinition = eventActionSet.getEvents().getEvent(eventId);

			specificEventData.setEventId(eventDefinition.id());
			specificEventData.setEventName(i18nMsg.getString(eventDefinition.displayName()));
			// Level numbers follow EventLevel's declaration order: 0 information, 1 warning, 2
			// severe, 3 trivial info.
			specificEventData.setCritical(eventDefinition.level() == 2);// Severe
			specificEventData.setWarning(eventDefinition.level() == 1);// Warning
			specificEventData.setInfo(eventDefinition.level() == 0 || eventDefinition.level() == 3);// Information + Trivial Info

			specificEventData.setPowerEvent(eventDefinition.getRuleType() == EventCategory.POWER);
			specificEventData.setSystemEvent(eventDefinition.getRuleType() == EventCategory.MANAGEMENT);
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
	 * Puts the all-events entry first, then one entry per visible event from each available event
	 * set, in the sets' iteration order. allEventIds keeps each id once, so when two sets define
	 * the same id the first set's name and flags win.
	 */
	private List<SpecificEventData> generateAllEventList(DbActionLogFilter dbActionLogFilter) {
		List<Integer> allEventIds = new ArrayList<Integer>();

		// Fill all events into the list
		List<SpecificEventData> specificEventDatas = new ArrayList<SpecificEventData>();

		// Entry that matches all events
		specificEventDatas.add(composeSpecificEventData(null, -1));

		List<? extends EventActionSet> eventActionSets = EventManager.getInstance().getEventSets().getAllEventActionSets();
		Iterator<? extends EventActionSet> it = eventActionSets.iterator();
		EventActionSet eventActionSet = null;
		while (it.hasNext()) {
			eventActionSet = it.next();
			// Event sets whose isAvailable is false contribute no choices.
			if (!eventActionSet.isAvailable()) {
				continue;
			}
			// all() is cast through a raw Collection so its elements can be read as
			// EventDefinition.
			Iterator<EventDefinition> itDefinition = ((Collection<EventDefinition>) (Collection) eventActionSet.getEvents().all()).iterator();
			while (itDefinition.hasNext()) {
				EventDefinition ed = itDefinition.next();
				// check the allEventIds, if event exists, will not add.
				if (!ed.isHidden() && !allEventIds.contains(ed.id())) {
					specificEventDatas.add(composeSpecificEventData(eventActionSet, ed.id()));
					allEventIds.add(ed.id());
				}
			}
		}

		return specificEventDatas;
	}

	/**
	 * Lists logs using the saved filter.
	 */
	public List<EventLogsData> composeEventLogsData() {
		return getFilteredEventLogsData(null);
	}

	/**
	 * Builds a fresh filter with initActionLogFilter's defaults instead of loading the saved one,
	 * so the recent list neither uses nor changes the user's saved filter.
	 */
	public List<EventLogsData> composeRecentEventLogsData() {
		DbActionLogFilter dbActionLogFilter = new DbActionLogFilter();
		DbActionLogFilterService.initActionLogFilter(dbActionLogFilter);

		// default search the last 7 days
		Calendar cal = Calendar.getInstance();
		// Start is now minus seven calendar days at the same clock time, end is now, both in epoch
		// milliseconds.
		cal.add(Calendar.DATE, -7);
		dbActionLogFilter.setTimeScopeStartDate(cal.getTimeInMillis());
		dbActionLogFilter.setTimeScopeEndDate(new Date().getTime());

		return getFilteredEventLogsData(dbActionLogFilter);
	}

	/**
	 * Saves the retention settings, then deletes at once against the saved values. The
	 * windowsCompatible flag from the form is not stored.
	 */
	public void applyEventLogsSettingsData(EventLogsSettingsData eventLogsSettingsData) {
		long logTime = convertEventLogExpiration2Time(eventLogsSettingsData.getEventLogExpiration());
		boolean syncEventViewerEnable = eventLogsSettingsData.isSyncEventViewerEnable();
		int records = eventLogsSettingsData.getMaxRecords();

		DbActionLogSetting dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();
		dbActionLogSetting.setTime(logTime);
		dbActionLogSetting.setSyncEventViewer(syncEventViewerEnable);
		dbActionLogSetting.setNumber(records);

		// The checks below read the object save returned, so deletion follows the stored values.
		DbActionLogSetting dbActionLogSettingNew = dbActionLogSettingService.save(dbActionLogSetting);

		// A count of zero or less skips count-based deletion.
		if (dbActionLogSettingNew.getNumber() > 0) {
			dbEventLogService.deleteOldLogByCountLimit(dbActionLogSettingNew.getNumber());
		}
		// A positive period deletes logs created before now minus that period, e.g. EVERY_7_DAYS
		// deletes what is older than 604,800,000 ms; NEVER_REMOVE stores -1 and skips this.
		if (dbActionLogSettingNew.getTime() > 0) {
			Date dateBefore = new Date(new Date().getTime() - dbActionLogSettingNew.getTime());
			dbEventLogService.deleteOldLogByTime(dateBefore);
		}
	}

	/**
	 * Overwrites every filter field of the saved filter with the form's values and saves it; the
	 * form's specificEvents list is not copied.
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
		boolean systemEvent = eventLogsFilterData.isSystemEvent();
		boolean powerEvent = eventLogsFilterData.isPowerEvent();
		int eventId = eventLogsFilterData.getEventId();
		int recordsPerPage = eventLogsFilterData.getRecordsPerPage();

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
		dbActionLogFilter.setTypeSystem(systemEvent);
		dbActionLogFilter.setTypePower(powerEvent);
		dbActionLogFilter.setSeveritySpecificEventId(eventId);
		dbActionLogFilter.setRecordsPerPage(recordsPerPage);

		dbActionLogFilterService.save(dbActionLogFilter);
	}

	/**
	 * Writes the logs picked by the saved filter into an A4 PDF with date, level and event columns
	 * in the cookie language, then loads the file back as a Resource; if loading fails the error
	 * is logged and null is returned.
	 */
	public Resource exportEventLogFile() {
		getCookieLanguage();
		PdfTableWriter exporter = new PdfTableWriter();

		String path = exporter.getPdfDirectory().getAbsolutePath() + File.separatorChar;
		// The current epoch milliseconds in the name give each export its own file unless two run
		// in the same millisecond.
		String fileName = "eventLog" + System.currentTimeMillis() + ".pdf";
		Rectangle rectangle = new Rectangle(PageSize.A4);

		Resource resource = null;
		// set title name of each column
		String columnDateTime = i18nMsg.getString("date_and_time__web_logs");
		String columnLevel = i18nMsg.getString("level__notification");
		String columnEvent = i18nMsg.getString("event__web_logs");
		String[] columnName = { columnDateTime, columnLevel, columnEvent };

		// A null result passes an empty row list to the writer.
		List<EventLogsData> eventLogDatas = getFilteredEventLogsData(null);

		List<String[]> rows = new ArrayList<String[]>();

		// set the width of each column
		int[] clumnWidth = { 6, 3, 10 };

		// add value of each column and row
		if (eventLogDatas != null) {
			for (EventLogsData eventLogData : eventLogDatas) {
				String time = eventLogData.getTime();
				String description = eventLogData.getDescription();
				String level = null;
				if (eventLogData.getLevel() == EventLevel.LEVEL_INFORMATION) {
					level = i18nMsg.getString("information__web_logs");
				}
				else if (eventLogData.getLevel() == EventLevel.LEVEL_WARNING) {
					level = i18nMsg.getString("warning__web_logs");
				}
				else if (eventLogData.getLevel() == EventLevel.LEVEL_SEVERE) {
					level = i18nMsg.getString("critical__web_logs");
				}
				else if (eventLogData.getLevel() == EventLevel.LEVEL_TRIVIAL_INFO) {
					// Trivial info shares the information label.
					level = i18nMsg.getString("information__web_logs");
				}
				// A level matching none of the branches leaves the level cell null.
				String[] rowDatas = { time, level, description };
				rows.add(rowDatas);
			}
		}

		// The file is written into the writer's PDF directory before it is loaded back from there.
		exporter.writeTable(path + fileName, columnName, rows, clumnWidth, rectangle, language);

		try {
			resource = FileStorageService.loadFileAsResource(path, fileName);
		} catch (Exception e) {
			Logger.println(e);
		}

		return resource;
	}

	public void clearEventLogs() {
		dbEventLogService.deleteAll();
	}

	/**
	 * Exact match against the constants; any other stored value, such as 0 or a hand-set period,
	 * reads as NEVER_REMOVE.
	 */
	private EventLogExpiration convertTime2EventLogExpiration(long time) {
		EventLogExpiration eEventLogExpiration = EventLogExpiration.NEVER_REMOVE;
		if (time == NEVER_REMOVE_TIME) {
			eEventLogExpiration = EventLogExpiration.NEVER_REMOVE;
		} else if (time == EVERY_DAY_TIME) {
			eEventLogExpiration = EventLogExpiration.EVERY_DAY;
		} else if (time == EVERY_7_DAYS_TIME) {
			eEventLogExpiration = EventLogExpiration.EVERY_7_DAYS;
		} else if (time == EVERY_14_DAYS_TIME) {
			eEventLogExpiration = EventLogExpiration.EVERY_14_DAYS;
		} else if (time == EVERY_MONTH_TIME) {
			eEventLogExpiration = EventLogExpiration.EVERY_MONTH;
		} else if (time == EVERY_3_MONTHS_TIME) {
			eEventLogExpiration = EventLogExpiration.EVERY_3_MONTHS;
		} else if (time == EVERY_6_MONTHS_TIME) {
			eEventLogExpiration = EventLogExpiration.EVERY_6_MONTHS;
		} else if (time == EVERY_YEAR_TIME) {
			eEventLogExpiration = EventLogExpiration.EVERY_YEAR;
		}

		return eEventLogExpiration;
	}

	/**
	 * Inverse of convertTime2EventLogExpiration; null or an unknown choice gives -1, which turns
	 * off age-based deletion when saved.
	 */
	private long convertEventLogExpiration2Time(EventLogExpiration eEventLogExpiration) {
		long time = NEVER_REMOVE_TIME;
		if (eEventLogExpiration == EventLogExpiration.NEVER_REMOVE) {
			time = NEVER_REMOVE_TIME;
		} else if (eEventLogExpiration == EventLogExpiration.EVERY_DAY) {
			time = EVERY_DAY_TIME;
		} else if (eEventLogExpiration == EventLogExpiration.EVERY_7_DAYS) {
			time = EVERY_7_DAYS_TIME;
		} else if (eEventLogExpiration == EventLogExpiration.EVERY_14_DAYS) {
			time = EVERY_14_DAYS_TIME;
		} else if (eEventLogExpiration == EventLogExpiration.EVERY_MONTH) {
			time = EVERY_MONTH_TIME;
		} else if (eEventLogExpiration == EventLogExpiration.EVERY_3_MONTHS) {
			time = EVERY_3_MONTHS_TIME;
		} else if (eEventLogExpiration == EventLogExpiration.EVERY_6_MONTHS) {
			time = EVERY_6_MONTHS_TIME;
		} else if (eEventLogExpiration == EventLogExpiration.EVERY_YEAR) {
			time = EVERY_YEAR_TIME;
		}

		return time;
	}

	/**
	 * Shared by the list, the recent list and the export. Each record becomes one EventLogsData
	 * with 12- and 24-hour times, level and description in the cookie language, keeping the
	 * service's order.
	 */
	private List<EventLogsData> getFilteredEventLogsData(DbActionLogFilter dbActionLogFilter) {

		getCookieLanguage();

		// Null means use the saved filter.
		if (dbActionLogFilter == null) {
			dbActionLogFilter = dbActionLogFilterService.getDbActionLogFilter();
		}

		List<EventLogsData> eventLogsDatas = new ArrayList<EventLogsData>();

		List<DbEventLog> dbEventLogs = dbEventLogService.getEventLogsByFilter(dbActionLogFilter);

		// Returns null rather than an empty list when the service does, so each caller must check.
		if (dbEventLogs == null) {
			return null;
		}

		for (DbEventLog dbEventLog : dbEventLogs) {
			EventLogsDataProcessor eventLogsDataProcessor = new EventLogsDataProcessor(dbEventLog, language);
			EventLogsData eventLogsData = new EventLogsData();
			eventLogsData.setTime(eventLogsDataProcessor.getLogTime());
			eventLogsData.setTime24H(eventLogsDataProcessor.getLogTime24H());
			// getLevel is used as a position in EventLevel, so level 2 becomes LEVEL_SEVERE.
			eventLogsData.setLevel(EventLevel.values()[eventLogsDataProcessor.getLevel()]);
			eventLogsData.setDescription(eventLogsDataProcessor.getDescription());
			eventLogsDatas.add(eventLogsData);
		}

		return eventLogsDatas;
	}
}
