/*
 * Builds and runs a native SQL query over the event log table from a filter object, and also
 * saves, bulk-deletes and prunes log rows. getEventLogsByFilter first decides which groups of
 * filter settings narrow the result, then appends one AND clause per active group, collects named
 * parameters in a map, and hands both to the DAO. Event ID scoping is delegated to
 * generateEventScope, which reads the event catalogs of every action set held by the CoreHub
 * singleton and uses findeReferenceId to add related events. The pruning methods select the oldest
 * or too-old rows and delete them through the same DAO.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.database.dao.filedb.DbEventLogDao;
import com.alroza.ppbe.center.database.model.filedb.DbEventLog;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.database.model.filedb.DbActionLogFilter;
import com.alroza.utility.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbEventLogService {
    @Autowired
    private DbEventLogDao dbEventLogDao;

	/**
	 * Returns rows newest first. A group of conditions is added only when the filter departs from
	 * its default: -1 means an unset date, hour or event ID, and a checked box means "include", so
	 * a filter with nothing set and every box checked yields just "WHERE 1=1" plus the ordering.
	 */
	public List<DbEventLog> getEventLogsByFilter(DbActionLogFilter filter) {
        StringBuilder sqlBuilder = new StringBuilder();
        // params 的 condition 的資料型態類別不一樣，所以需要用 Object
        Map<String, Object> params = new HashMap<>();

        // "WHERE 1=1" lets every later clause start with AND, whichever of them are appended.
        sqlBuilder.append("SELECT * FROM DB_EVENT_LOG WHERE 1=1 ");

        boolean timeScopeDate = false;
        boolean timeScopeTime = false;
        boolean timeScopeWeekday = false;
        boolean severityScope = false;
        boolean mibType = false;

		// Either bound on its own is enough; a missing end date is replaced by the current date
		// further down.
		if (filter.getTimeScopeStartDate() != -1L ||
			filter.getTimeScopeEndDate() != -1L) {

			timeScopeDate = true;
		}

		if (filter.getTimeScopeStartHour() != -1L ||
			filter.getTimeScopeEndHour() != -1L) {
			timeScopeTime = true;
		}

		// Any unchecked weekday switches on the weekday clause; all seven checked means no day
		// filtering.
		if(!filter.isTimeScopeSunday() || !filter.isTimeScopeMonday() || !filter.isTimeScopeTuesday() ||
			!filter.isTimeScopeWednesday() || !filter.isTimeScopeThursday() || !filter.isTimeScopeFriday() ||
			!filter.isTimeScopeSaturday()) {
			timeScopeWeekday = true;
		}

		// The event ID clause and the device type clause share this flag, so unchecking only a
		// device type also adds the event ID clause, and setting a specific event ID also adds the
		// device type clause.
		if(!filter.isSeverityInfo() || !filter.isSeveritySevere() || !filter.isSeverityWarning() ||
			!filter.isTypeSystem() || !filter.isTypePower() || !filter.isNotiTypeSystem() ||
			!filter.isNotiTypeGroup() || !filter.isNotiTypeUps() || !filter.isNotiTypeAts() ||
			!filter.isNotiTypePdu() || filter.getSeveritySpecificEventId() != -1) {
			severityScope = true;
		}

		// An empty list adds no MIB type clause.
		List<Long> mibTypeList = new ArrayList<>(filter.getMibTypeList());
		if(mibTypeList.size() > 0) {
			// 預設全部被選取 (取消勾選項目需要精準符合條件要求)
			mibType = true;
		}

        if (timeScopeDate) {
            Date startDate = new Date(filter.getTimeScopeStartDate());
            Date endDate = filter.getTimeScopeEndDate() != -1L ? new Date(filter.getTimeScopeEndDate()) : new Date();

            // Formatting to a date-only string and reparsing it with fixed times widens the range
            // to whole days in the default time zone. For example, a start at 15:30 on some day
            // becomes 00:00:00 of that day, and the end becomes 23:59:59 of its day.
            SimpleDateFormat s0 = new SimpleDateFormat("yyyy-MM-dd");
			String startDateStr = s0.format(startDate);
			String endDateStr = s0.format(endDate);

            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			try {
				startDate = s.parse(startDateStr + " 00:00:00");
				endDate = s.parse(endDateStr + " 23:59:59");

                params.put("STARTDATE", startDate);
                params.put("ENDDATE", endDate);
            } catch (ParseException e) {
  				Logger.println(e);
            }

            sqlBuilder.append(" AND CAST(CREATEDATE AS DATE) >= :STARTDATE ");
            sqlBuilder.append("AND CAST(CREATEDATE AS DATE) <= :ENDDATE ");
        }

        // An unset hour keeps the day's outer bound, so a start hour of 8 with no end hour gives
        // 08:00:00 to 23:59:59.
        if (timeScopeTime) {
            String startTimeStr = "00:00:00";
            String endTimeStr = "23:59:59";

			// Hours below 10 get a leading zero to fit HH:mm:ss. For example, hour 7 becomes
			// "07:00:00" as a start and "07:59:59" as an end, so the end hour is covered in full.
			if (filter.getTimeScopeStartHour() != -1L && filter.getTimeScopeStartHour() < 10) {
				startTimeStr = "0" + String.valueOf(filter.getTimeScopeStartHour()) + ":00:00";
			} else if (filter.getTimeScopeStartHour() != -1L) {
				startTimeStr = String.valueOf(filter.getTimeScopeStartHour()) + ":00:00";
			}

			if (filter.getTimeScopeEndHour() != -1L && filter.getTimeScopeEndHour() < 10) {
				endTimeStr = "0" + String.valueOf(filter.getTimeScopeEndHour()) + ":59:59";
			} else if (filter.getTimeScopeEndHour() != -1L) {
				endTimeStr = String.valueOf(filter.getTimeScopeEndHour()) + ":59:59";
			}

            // Parsing only "HH:mm:ss" yields a Date on the epoch day, so only its time of day
            // takes part in the TIME comparison.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

			java.util.Date time1 = null;
			java.util.Date time2 = null;
			try {
				time1 = simpleDateFormat.parse(startTimeStr);
				time2 = simpleDateFormat.parse(endTimeStr);

                params.put("STARTTIME", time1);
                params.put("ENDTIME", time2);
            } catch (ParseException e) {
				Logger.println(e);
            }

            sqlBuilder.append(" AND CAST(CREATEDATE AS TIME) >= :STARTTIME ");
            sqlBuilder.append("AND CAST(CREATEDATE AS TIME) <= :ENDTIME ");
        }

        if (timeScopeWeekday) {
            // Sunday maps to "1" and so on through Saturday to "7", the numbering this clause
            // compares against DAYOFWEEK.
            List<String> weekdayList = new ArrayList<>();

			if (filter.isTimeScopeSunday()) {
				weekdayList.add("1");
			}

			if (filter.isTimeScopeMonday()) {
				weekdayList.add("2");
			}

			if (filter.isTimeScopeTuesday()) {
				weekdayList.add("3");
			}

			if (filter.isTimeScopeWednesday()) {
				weekdayList.add("4");
			}

			if (filter.isTimeScopeThursday()) {
				weekdayList.add("5");
			}

			if (filter.isTimeScopeFriday()) {
				weekdayList.add("6");
			}

			if (filter.isTimeScopeSaturday()) {
				weekdayList.add("7");
			}

            sqlBuilder.append(" AND DAYOFWEEK(CREATEDATE) IN :WEEKDAY ");
            params.put("WEEKDAY", weekdayList);
        }

        if (severityScope) {
            // The event IDs come from the severity, category and specific-ID settings;
            // generateEventScope explains how.
            List<String> eventIdList = generateEventScope(filter);

            sqlBuilder.append(" AND EVENTID IN :EVENTID ");
            params.put("EVENTID", eventIdList);

            // Only checked device types are listed, each bound as the string form of its ordinal.
            List<String> deviceTypeList = new ArrayList<>();

            // Device types are matched by DeviceType ordinal, so reordering that enum changes
            // which rows match.
            if (filter.isNotiTypeSystem()) {
				deviceTypeList.add(String.valueOf(DeviceType.SYSTEM.ordinal()));
            }

			if (filter.isNotiTypeGroup()) {
				deviceTypeList.add(String.valueOf(DeviceType.GROUP.ordinal()));
			}

			if (filter.isNotiTypeUps()) {
				deviceTypeList.add(String.valueOf(DeviceType.UPS.ordinal()));
			}

			if (filter.isNotiTypeAts()) {
				deviceTypeList.add(String.valueOf(DeviceType.ATS.ordinal()));
			}

			if (filter.isNotiTypePdu()) {
				deviceTypeList.add(String.valueOf(DeviceType.PDU.ordinal()));
			}

            sqlBuilder.append(" AND DEVICETYPE IN :DEVICETYPE ");
            params.put("DEVICETYPE", deviceTypeList);
        }

        if (mibType) {
            sqlBuilder.append(" AND MIBTYPE IN :MIBTYPE ");
            params.put("MIBTYPE", mibTypeList);
        }

        sqlBuilder.append(" ORDER BY CREATEDATE DESC ");

        return dbEventLogDao.findListByNativeSql(sqlBuilder.toString(), DbEventLog.class, params);
    }

	/**
	 * Adds to the given list, in place and without duplicates, the string ID of every event in the
	 * catalog whose action ID equals eventId.
	 */
	private void findeReferenceId(EventCatalog2 eventCatalog, List<String> eventIdList, int eventId) {
		for (EventDefinition event : eventCatalog.all()) {
			if (event.getActionId() == eventId) {
				if (!eventIdList.contains(String.valueOf(event.id()))) {
					eventIdList.add(String.valueOf(event.id()));
				}
			}
		}

	}

    /**
     * Works in one of two modes. With a specific event ID (0 or above) the list starts with that
     * ID and grows with related events. Otherwise it holds every event whose category and level
     * the filter's checkboxes select. IDs are strings to match the EVENTID parameter.
     */
    private List<String> generateEventScope(DbActionLogFilter filter) {
        List<String> eventIdList = new ArrayList<>();

		boolean severitySevere = filter.isSeveritySevere();
		boolean severityWarning = filter.isSeverityWarning();
		boolean severityInfo = filter.isSeverityInfo();
		boolean typePower = filter.isTypePower();
		boolean typeSystem = filter.isTypeSystem();
		int specificEventId = filter.getSeveritySpecificEventId();

		if (specificEventId > -1) {
			eventIdList.add(String.valueOf(specificEventId));

            // Every action set's catalog is searched; the contains checks keep an ID found in
            // several sets from being added twice.
            List<EventActionSet> eventActionSetList = CoreHub.getInstance().getEventActionSets();
            for (EventActionSet eventActionSet : eventActionSetList) {
                EventCatalog2 eventCatalog = eventActionSet.getEvents();
				findeReferenceId(eventCatalog, eventIdList, specificEventId);

                Iterator<EventDefinition> eventIterator = eventCatalog.all().iterator();
				while (eventIterator.hasNext()) {
					EventDefinition event = eventIterator.next();
					// Unavailable events are not pulled in through links.
					if (!event.available()) {
						continue;
					}

					// An event joins when its linked IDs include the specific ID, and the events
					// whose action ID equals it then follow. Example: with specific ID 5, an event
					// 9 that lists 5 adds "9", then every event with action ID 9.
					List<Integer> referenceIdList = event.getLinkedIds();

					Iterator<Integer> referenceIdIterator = referenceIdList.iterator();
					while (referenceIdIterator.hasNext()) {
						int referenceId = (int) referenceIdIterator.next();

						if (referenceId == specificEventId) {
							if (!eventIdList.contains(String.valueOf(event.id()))) {
								eventIdList.add(String.valueOf(event.id()));
								findeReferenceId(eventCatalog, eventIdList, event.id());
							}
						}
                    }
                }
            }
        } else {
            // Selection here uses only category and level; the device type checkboxes act
            // separately in SQL.
            List<EventActionSet> eventActionSetList = CoreHub.getInstance().getEventActionSets();
            for (EventActionSet eventActionSet : eventActionSetList) {
                EventCatalog2 eventCatalog = eventActionSet.getEvents();

				for (EventDefinition event : eventCatalog.all()) {
					if (!event.available() && eventIdList.contains(String.valueOf(event.id()))) {
						continue;
					}

					// MANAGEMENT events follow the system checkbox and POWER events the power
					// checkbox; other categories are never selected here.
					if ((event.getRuleType() == EventCategory.MANAGEMENT && typeSystem) ||
						(event.getRuleType() == EventCategory.POWER && typePower)) {


						// level 2: severe, 1: warning, 0 and 3: info
						if ((event.level() == 2 && severitySevere) ||
							(event.level() == 1 && severityWarning) ||
							((event.level() == 0 || event.level() == 3) && severityInfo)) {

							// Unlike the linked-ID mode, this adds without a contains check, so an
							// ID found in several catalogs is listed once per catalog.
							eventIdList.add(String.valueOf(event.id()));
						}
					}
				}
            }
        }

        return eventIdList;
	}

    public void save(DbEventLog eventLog) {
        dbEventLogDao.save(eventLog);
    }

	public void saveAll(List<DbEventLog> eventLogList) {
		dbEventLogDao.saveAll(eventLogList);
	}

    /**
     * Removes every row through a single batch delete call.
     */
    public void deleteAll() {
		dbEventLogDao.deleteAllInBatch();
    }

    /**
     * Keeps only the newest countLimit rows by deleting the oldest in rounds of at most 10000. For
     * example, 25000 rows with a limit of 3000 leave a surplus of 22000, removed as 10000, 10000
     * and then 2000. A limit at or above the current count deletes nothing.
     */
    public void deleteOldLogByCountLimit(int countLimit) {
        int SQL_SELECT_LIMIT = 10000;

        // %AMOUNT% is replaced with the round size; ascending createDate order makes TOP pick the
        // oldest rows.
        String sql = "SELECT TOP %AMOUNT% * FROM DB_EVENT_LOG WHERE 1 = 1 ORDER BY createDate";
        String limitSql;

		Long logCount = dbEventLogDao.count();
		Long deleteCount = logCount - countLimit;

		while (deleteCount > 0) {
			// Oldest logs are removed in chunks of at most SQL_SELECT_LIMIT rows
			if (deleteCount > SQL_SELECT_LIMIT) {
				limitSql = sql.replace("%AMOUNT%", String.valueOf(SQL_SELECT_LIMIT));
			} else {
				limitSql = sql.replace("%AMOUNT%", String.valueOf(deleteCount));
			}

			// No parameter map is passed because the amount is written into the SQL text.
			List<DbEventLog> dbEventLogList = dbEventLogDao.findListByNativeSql(limitSql, DbEventLog.class, null);

			for (int i = 0; i < dbEventLogList.size(); i++) {
				dbEventLogDao.delete(dbEventLogList.get(i));
			}

			// The surplus comes from a fresh count rather than from the number of rows just
			// deleted, so changes to the table during the round are taken into account.
			deleteCount = dbEventLogDao.count() - Long.valueOf(countLimit);
        }
    }

    /**
     * Deletes every row created on or before the end of oldTime's calendar day; any time on a
     * given day removes rows up to 23:59:59 of that day.
     */
    public void deleteOldLogByTime(Date oldTime) {
        Map<String, Object> params = new HashMap<>();

        String sql = "SELECT * FROM DB_EVENT_LOG WHERE CREATEDATE <= :ENDDATE";

        SimpleDateFormat s0 = new SimpleDateFormat("yyyy-MM-dd");

        Date endDate = null;
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String endDateStr = s0.format(oldTime);

        try {
            endDate = s.parse(endDateStr + " 23:59:59");

            params.put("ENDDATE", endDate);
        } catch (ParseException e) {
			Logger.println(e);
        }

		List<DbEventLog> dbEventLogList = dbEventLogDao.findListByNativeSql(sql, DbEventLog.class, params);
        // Matching rows are loaded first and then removed in one batch call.
        dbEventLogDao.deleteInBatch(dbEventLogList);
    }
}
