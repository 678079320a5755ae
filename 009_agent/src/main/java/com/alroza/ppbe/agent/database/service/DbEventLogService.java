/*
 * Spring service for the event log table. getEventLogsByFilter turns a DbActionLogFilter into
 * native SQL by appending date, hour, weekday and event-id conditions. The event-id list is built
 * from the EventRegistry held by the EventCoordinator singleton. The remaining methods save rows
 * and prune old ones, either by row count or by creation date.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.core.EventCoordinator;
import com.alroza.ppbe.agent.database.dao.filedb.DbEventLogDao;
import com.alroza.ppbe.agent.database.model.filedb.DbEventLog;
import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.event.EventRegistry;
import com.alroza.ppbe.database.model.filedb.DbActionLogFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbEventLogService {

	private static final Logger log = LoggerFactory.getLogger(DbEventLogService.class);

	@Autowired
	private DbEventLogDao dbEventLogDao;

	/**
	 * The query starts with WHERE 1=1 so that each active filter can simply append " AND …". A
	 * value of -1 means "not set" for the dates, the hours and the specific event id. Returns null
	 * rather than an empty list when every weekday is unchecked or when the event scope comes out
	 * empty.
	 */
	public List<DbEventLog> getEventLogsByFilter(DbActionLogFilter dbActionLogFilter) {

		String sql = "SELECT * FROM DB_EVENT_LOG WHERE 1=1 ";

		boolean hasTimeScopeFilter = false;
		boolean hasTimeScopeHour = false;
		boolean hasDayFilter = false;
		boolean hasEventFilter = false;

		if (dbActionLogFilter.getTimeScopeStartDate() != -1 || dbActionLogFilter.getTimeScopeEndDate() != -1) {
			hasTimeScopeFilter = true;
		}

		if (dbActionLogFilter.getTimeScopeStartHour() != -1 || dbActionLogFilter.getTimeScopeEndHour() != -1) {
			hasTimeScopeHour = true;
		}

		// A weekday condition is only added when at least one day is unchecked. With all seven
		// days checked, no day clause is emitted.
		if (!dbActionLogFilter.isTimeScopeSunday() || !dbActionLogFilter.isTimeScopeMonday()
				|| !dbActionLogFilter.isTimeScopeTuesday() || !dbActionLogFilter.isTimeScopeWednesday()
				|| !dbActionLogFilter.isTimeScopeThursday() || !dbActionLogFilter.isTimeScopeFriday()
				|| !dbActionLogFilter.isTimeScopeSaturday()) {
			hasDayFilter = true;
		}

		// Any unchecked severity or type, or a chosen specific event, switches on the event-id
		// filter.
		if (!dbActionLogFilter.isSeverityInfo()
				|| !dbActionLogFilter.isSeveritySevere() || !dbActionLogFilter.isSeverityWarning()
				|| !dbActionLogFilter.isTypeSystem() || !dbActionLogFilter.isTypePower()
				|| dbActionLogFilter.getSeveritySpecificEventId() != -1) {
			hasEventFilter = true;
		}

		if (hasTimeScopeFilter) {

			// Start and end are epoch milliseconds, formatted as yyyy-MM-dd in the local time
			// zone. Comparing them against CAST(CREATEDATE AS DATE) makes both ends whole,
			// inclusive days.
			Date from = new Date(dbActionLogFilter.getTimeScopeStartDate());
			Date to = new Date(dbActionLogFilter.getTimeScopeEndDate());

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			String beginDate = sdf.format(from);
			String endDate = sdf.format(to);

			if (dbActionLogFilter.getTimeScopeStartDate() != -1) {
				sql += " AND CAST(CREATEDATE AS DATE) >= '" + beginDate + "' ";
			}
			if (dbActionLogFilter.getTimeScopeEndDate() != -1) {
				sql += " AND CAST(CREATEDATE AS DATE) <= '" + endDate + "' ";
			}

		}

		if (hasTimeScopeHour) {

			String beginTime = "00:00:00";
			String endTime = "23:59:59";

			// Hours are padded to two digits. For example, start 7 and end 18 give '07:00:00' to
			// '18:59:59'. A negative hour keeps the default of 00:00:00 or 23:59:59.
			if (dbActionLogFilter.getTimeScopeStartHour() >= 0 && dbActionLogFilter.getTimeScopeStartHour() < 10) {
				beginTime = "0" + String.valueOf(dbActionLogFilter.getTimeScopeStartHour()) + ":00:00";
			} else if (dbActionLogFilter.getTimeScopeStartHour() >= 10) {
				beginTime = String.valueOf(dbActionLogFilter.getTimeScopeStartHour()) + ":00:00";
			}

			if (dbActionLogFilter.getTimeScopeEndHour() >= 0 && dbActionLogFilter.getTimeScopeEndHour() < 10) {
				endTime = "0" + String.valueOf(dbActionLogFilter.getTimeScopeEndHour()) + ":59:59";
			} else if (dbActionLogFilter.getTimeScopeEndHour() >= 10) {
				endTime = String.valueOf(dbActionLogFilter.getTimeScopeEndHour()) + ":59:59";
			}

			sql += " AND CAST(CREATEDATE AS TIME) >= '" + beginTime + "' AND CAST(CREATEDATE AS TIME) <= '" + endTime
					+ "' ";

		}

		if (hasDayFilter) {

			// Checked days map to 1 for Sunday through 7 for Saturday, and are compared with
			// DAYOFWEEK(CREATEDATE).
			List<String> dayList = new ArrayList<>();

			if (dbActionLogFilter.isTimeScopeSunday()) {
				dayList.add("1");
			}

			if (dbActionLogFilter.isTimeScopeMonday()) {
				dayList.add("2");
			}

			if (dbActionLogFilter.isTimeScopeTuesday()) {
				dayList.add("3");
			}

			if (dbActionLogFilter.isTimeScopeWednesday()) {
				dayList.add("4");
			}

			if (dbActionLogFilter.isTimeScopeThursday()) {
				dayList.add("5");
			}

			if (dbActionLogFilter.isTimeScopeFriday()) {
				dayList.add("6");
			}

			if (dbActionLogFilter.isTimeScopeSaturday()) {
				dayList.add("7");
			}

			String dayStr = String.join(",", dayList);

			if ("".equals(dayStr)) {
				return null;
			} else {
				sql += " AND DAYOFWEEK(CREATEDATE) IN (" + dayStr + ") ";
			}

		}

		if (hasEventFilter) {

			// When no event matches the chosen severities and types, the method returns null
			// without running any query.
			List<String> eventScope = generateEventScope(dbActionLogFilter);
			String eventStr = String.join(",", eventScope); // generate event id scope

			if ("".equals(eventStr)) {
				return null;
			}

			sql += " AND EVENTID IN (" + eventStr + ") ";
		}

		// The newest entries come first.
		sql += " ORDER BY CREATEDATE DESC ";

		log.debug(sql);

		return dbEventLogDao.findListByNativeSql(sql, DbEventLog.class);
	}

	/**
	 * Scans registry indices 0 to 210 and adds the id of every event whose parent is eventId. An
	 * id already in the list is not added again.
	 */
	private void findeReferenceId(List<String> eventScopes, int eventId) {
		EventRegistry eventRegistry = EventCoordinator.getInstance().getEvents();

		for (int i = 0; i < 211; i++) {
			Event currentEvent = eventRegistry.getEvent(i);
			if (currentEvent.getParentId() == eventId && !eventScopes.contains(String.valueOf(currentEvent.id()))) {
				eventScopes.add(String.valueOf(currentEvent.id()));
			}
		}
	}

	/**
	 * Works in one of two modes. When a specific event id is set, the scope is that id and its
	 * child events. If info severity is also checked, it adds every event that lists that id among
	 * its linked ids, together with that event's children. Without a specific id, an event is
	 * included when its level matches a checked severity and its category matches a checked type.
	 */
	private List<String> generateEventScope(DbActionLogFilter dbActionLogFilter) {

		List<String> eventScope = new ArrayList<>();

		boolean severitySevere = dbActionLogFilter.isSeveritySevere();
		boolean severityWarning = dbActionLogFilter.isSeverityWarning();
		boolean severityInfo = dbActionLogFilter.isSeverityInfo();
		boolean typePower = dbActionLogFilter.isTypePower();
		boolean typeSystem = dbActionLogFilter.isTypeSystem();

		EventRegistry eventRegistry = EventCoordinator.getInstance().getEvents();
		int severitySpecificEventId = dbActionLogFilter.getSeveritySpecificEventId();

		if (severitySpecificEventId > -1) {

			eventScope.add(String.valueOf(severitySpecificEventId));
			findeReferenceId(eventScope, severitySpecificEventId);

			// find other events
			if (severityInfo) {
				for (int i = 0; i < 211; i++) {

					Event currentEvent = eventRegistry.getEvent(i);

					// The linked ids are cast to Vector<Integer> unchecked. The loop breaks after
					// the first match because the event has already been added by then.
					for (Integer linkId : (Vector<Integer>) (Vector) currentEvent.getLinkedIds()) {

						if (linkId == severitySpecificEventId) {

							if (!eventScope.contains(String.valueOf(currentEvent.id()))) {
								eventScope.add(String.valueOf(currentEvent.id()));
							}

							findeReferenceId(eventScope, currentEvent.id());

							break;

						}

					}

				}
			}

		} else {

			for (int i = 0; i < 211; i++) {

				Event event = eventRegistry.getEvent(i);

				// levels: 2 severe, 1 warning, 0 and 3 informational
				if (!((event.level() == 2 && severitySevere)
						|| (event.level() == 1 && severityWarning)
						|| ((event.level() == 0 || event.level() == 3)
								&& severityInfo))) {
					continue;
				}

				// Only MANAGEMENT events (when system is checked) and POWER events (when power is
				// checked) pass. Events of any other category are always excluded.
				if (!((event.getCategory() == EventCategory.MANAGEMENT && typeSystem)
						|| (event.getCategory() == EventCategory.POWER && typePower))) {
					continue;
				}

				if (!eventScope.contains(String.valueOf(event.id()))) {
					eventScope.add(String.valueOf(event.id()));
				}
			}

		}

		return eventScope;

	}

	public void save(DbEventLog dbEventLog) {
		dbEventLogDao.save(dbEventLog);
	}

	public void saveAll(List<DbEventLog> dbEventLogs) {
		dbEventLogDao.saveAll(dbEventLogs);
	}

	public void deleteAll() {
		dbEventLogDao.deleteAllInBatch();
	}

	/**
	 * Deletes the oldest rows, ordered by createDate, in batches of at most 10000, recounting
	 * after each batch. For example, 25000 rows with a limit of 10000 leaves 15000 to remove:
	 * 10000 go in the first pass and 5000 in the second.
	 */
	public void deleteOldLogByCountLimit(int countLimit) {
		Long totalCount = dbEventLogDao.count();

		Long ItemRemain = totalCount - Long.valueOf(countLimit);

		while (ItemRemain > 0) {
			String sql = "SELECT TOP %AMOUNT% * FROM DB_EVENT_LOG WHERE 1 = 1 ORDER BY createDate";
			if (ItemRemain > 10000) {
				sql = sql.replace("%AMOUNT%", "10000");
			} else {
				sql = sql.replace("%AMOUNT%", String.valueOf(ItemRemain));
			}

			List<DbEventLog> items = dbEventLogDao.findListByNativeSql(sql, DbEventLog.class);
			for (int i = 0; i < items.size(); i++) {
				dbEventLogDao.delete(items.get(i));
			}

			totalCount = dbEventLogDao.count();
			ItemRemain = totalCount - Long.valueOf(countLimit);
		}

	}

	public void deleteOldLogByTime(Date timeLimit) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		String endTime = sdf.format(timeLimit);

		// Every row created up to 23:59:59 on the local calendar day of timeLimit is selected, and
		// the selected rows are then removed with a single batch delete.
		String sql = "SELECT * FROM DB_EVENT_LOG WHERE CREATEDATE <= '" + endTime + " 23:59:59'";

		dbEventLogDao.deleteInBatch(dbEventLogDao.findListByNativeSql(sql, DbEventLog.class));
	}

}
