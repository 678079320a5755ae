package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.database.model.filedb.DbActionLogFilter;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.database.dao.filedb.DbEventLogDao;
import com.alroza.ppbe.slave.database.model.filedb.DbEventLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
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
	 * <strong>Group: </strong>Querying Database <br />Gets the event logs where fit into the filter options.
	 * @param dbActionLogFilter - A DbActionLogFilter object which contains the filter options for generating the native SQL <i>statements</i>
	 * @return The list of logs which fit the filter options. If no week day or no event is selected by the filter,
	 * null will be returned.
	 */
	public List<DbEventLog> getEventLogsByFilter(DbActionLogFilter dbActionLogFilter) {
		/* Declare the head words */
		String sqlWords = "SELECT * FROM DB_EVENT_LOG WHERE 1=1 ";
		int timeScopeDaytime = 0;
		int timeScopeTime = 0;
		int timeScopeDay = 0;
		int eventScope = 0;

		/* Get the filter conditions */
		if (dbActionLogFilter.getTimeScopeStartDate() != -1L
				|| dbActionLogFilter.getTimeScopeEndDate() != -1L) {
			timeScopeDaytime = 1;
		}
		if (dbActionLogFilter.getTimeScopeStartHour() != -1L
				|| dbActionLogFilter.getTimeScopeEndHour() != -1L) {
			timeScopeTime = 1;
		}
		if (!(dbActionLogFilter.isTimeScopeSunday()
				&& dbActionLogFilter.isTimeScopeMonday()
				&& dbActionLogFilter.isTimeScopeTuesday()
				&& dbActionLogFilter.isTimeScopeWednesday()
				&& dbActionLogFilter.isTimeScopeThursday()
				&& dbActionLogFilter.isTimeScopeFriday()
				&& dbActionLogFilter.isTimeScopeSaturday())) {
			timeScopeDay = 1;
		}
		if (!dbActionLogFilter.isSeverityInfo()
				|| !dbActionLogFilter.isSeveritySevere()
				|| !dbActionLogFilter.isSeverityWarning()
				|| !dbActionLogFilter.isTypeSystem()
				|| !dbActionLogFilter.isTypePower()
				|| dbActionLogFilter.getSeveritySpecificEventId() != -1) {
			eventScope = 1;
		}

		/**- Create the Date Scope condition */
		if (timeScopeDaytime == 1) {
			/**- Find out the Date and month by getting milliseconds */
			Date dbStarting = new Date(dbActionLogFilter.getTimeScopeStartDate());
			Date dbTerminal = new Date(dbActionLogFilter.getTimeScopeEndDate());
			// Both bounds are cut to whole days in the JVM default time zone and compared
			// inclusively, so the end date includes that entire day.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String strStarting = simpleDateFormat.format(dbStarting);
			String strTerminal = simpleDateFormat.format(dbTerminal);
			if (dbActionLogFilter.getTimeScopeStartDate() != -1L) {
				sqlWords += " AND CAST(CREATEDATE AS DATE) >= '" + strStarting + "' ";
			}
			if (dbActionLogFilter.getTimeScopeEndDate() != -1L) {
				sqlWords += " AND CAST(CREATEDATE AS DATE) <= '" + strTerminal + "' ";
			}
		}
		/** - Create the Time Scope condition */
		if (timeScopeTime == 1) {
			String strFixedS = "00:00:00";
			String strFixedE = "23:59:59";
			String strStrStarting = strFixedS;
			/**- Format to xx:xx:xx*/
			if (dbActionLogFilter.getTimeScopeStartHour() != -1L && dbActionLogFilter.getTimeScopeStartHour() < 10) {
				strStrStarting = "0" + dbActionLogFilter.getTimeScopeStartHour() + ":00:00";
			} else if (dbActionLogFilter.getTimeScopeStartHour() != -1L) {
				strStrStarting = dbActionLogFilter.getTimeScopeStartHour() + ":00:00";
			}
			String strStrTerminal = strFixedE;
			/** - Format to xx:xx:xx */
			if (dbActionLogFilter.getTimeScopeEndHour() != -1L && dbActionLogFilter.getTimeScopeEndHour() < 10) {
				strStrTerminal = "0" + dbActionLogFilter.getTimeScopeEndHour() + ":59:59";
			} else if (dbActionLogFilter.getTimeScopeEndHour() != -1L) {
				strStrTerminal = dbActionLogFilter.getTimeScopeEndHour() + ":59:59";
			}
			sqlWords += " AND CAST(CREATEDATE AS TIME) >= '" + strStrStarting + "' AND CAST(CREATEDATE AS TIME) <= '" + strStrTerminal + "' ";
		}	
		
		if (timeScopeDay == 1) {
			// The codes run from Sunday=1 to Saturday=7, the numbering DAYOFWEEK returns.
			List<String> weekDays = new ArrayList<>();
			if (dbActionLogFilter.isTimeScopeSunday()) {
				weekDays.add("1");
			}
			if (dbActionLogFilter.isTimeScopeMonday()) {
				weekDays.add("2");
			}
			if (dbActionLogFilter.isTimeScopeTuesday()) {
				weekDays.add("3");
			}
			if (dbActionLogFilter.isTimeScopeWednesday()) {
				weekDays.add("4");
			}
			if (dbActionLogFilter.isTimeScopeThursday()) {
				weekDays.add("5");
			}
			if (dbActionLogFilter.isTimeScopeFriday()) {
				weekDays.add("6");
			}
			if (dbActionLogFilter.isTimeScopeSaturday()) {
				weekDays.add("7");
			}
			String strWeekDays = String.join(",", weekDays);
			// If no weekday is checked, the clause would be "IN ()", so the method returns null
			// instead.
			if ("".equals(strWeekDays)) {
				return null;
			}
			sqlWords += " AND DAYOFWEEK(CREATEDATE) IN (" + strWeekDays + ") ";
		}
		/** - Create the Event Scope condition */
		if (eventScope == 1) {
			String strEveids = String.join(",", this.generateEventScope(dbActionLogFilter));
			// The event scope can come out empty, for example when every severity is unchecked.
			// The method then returns null rather than building "IN ()".
			if ("".equals(strEveids)) {
				return null;
			}
			sqlWords += " AND EVENTID IN (" + strEveids + ") ";
		}
		
		/** - Generate the whole SQL */
		sqlWords += " ORDER BY CREATEDATE DESC ";
		log.debug(sqlWords);
		
		return this.dbEventLogDao.findListByNativeSql(sqlWords, DbEventLog.class);
	}
	
	/**
	 * Appends to eveids the id of every event in each available set whose reference id equals
	 * reId. Ids already present are not added again. Only indexes 0 to 210 of each set are
	 * scanned.
	 */
	private void findeReferenceId(List<String> eveids, int reId) {
		Iterator<? extends EventActionSet> setsIt  = EventManager.getInstance().getEventSets().getAllEventActionSets().iterator();
		while (setsIt.hasNext()) {
			EventActionSet eas = setsIt.next();
			if (!eas.isAvailable()) {
				continue;
			}
			/* Search one set of events, one by one */
			for (int m = 0; m < 211; m++) {
				EventDefinition ed = eas.getEvents().getEvent(m);
				int currentRe = ed.getRecordIndex();
				if (currentRe != reId) {
					continue;
				}
				/* Get one event by itself */
				if (!eveids.contains(String.valueOf(ed.id()))) {
					eveids.add(String.valueOf(ed.id()));
				}
			}
		}		
	}
	
	/**
	 * <strong>Group: </strong>Querying Database <br />
	 * Generates an array list which contains the eligible event ids.
	 * <ul>
	 * <li><strong>SEVERITY_INFO: </strong> Contains Information and More levels</li>
	 * <li><strong>SEVERITY_WARNING: </strong> Contains Warning level</li>
	 * <li><strong>SEVERITY_SEVERE: </strong> Contains Severe level</li>
	 * </ul>
	 * @param dbActionLogFilter - A DbActionLogFilter object which contains the filter options for generating the native SQL <i>statements</i>
	 * @return If there is any event which fits the filter options, the list containing all eligible event ids is returned. Otherwise,
	 * empty list returns.
	 */
	private List<String> generateEventScope(DbActionLogFilter dbActionLogFilter) {
		List<String> events = new ArrayList<>();
		boolean isSevere = dbActionLogFilter.isSeveritySevere();
		boolean isWarning = dbActionLogFilter.isSeverityWarning();
		boolean isInfo = dbActionLogFilter.isSeverityInfo();
		boolean isPower = dbActionLogFilter.isTypePower();
		boolean isManagement = dbActionLogFilter.isTypeSystem();
		/*severitySpecificEventId 大于-1,说明在界面上选中了某个具体的事件*/
		int severitySpecificEventId = dbActionLogFilter.getSeveritySpecificEventId();
		if (severitySpecificEventId > -1) {
			// The chosen event is always included, together with the events whose reference id
			// points at it.
			events.add(String.valueOf(severitySpecificEventId));
			this.findeReferenceId(events, severitySpecificEventId);
			/*当设置为选择某个事件并勾选Information时,还显示引用该事件的所有事件*/
			if(isInfo){
				Iterator<? extends EventActionSet> setsIt  = EventManager.getInstance().getEventSets().getAllEventActionSets().iterator();
				while (setsIt.hasNext()) {
					EventActionSet eas = setsIt.next();
					if (!eas.isAvailable()) {
						continue;
					}
					/* Search one set of events, one by one */
					for (int m = 0; m < 211; m++) {
						EventDefinition ed = eas.getEvents().getEvent(m);
						Vector<Integer> reIds = ed.getLinkedIds();
						// An event whose reference list contains the chosen id is added once. Then
						// the events referring to it are added too, and the inner loop stops at
						// the first match.
						for (Integer each : reIds) {
							if (each != severitySpecificEventId) {
								continue;
							}
							if (!events.contains(String.valueOf(ed.id()))) {
								events.add(String.valueOf(ed.id()));
							}							
							this.findeReferenceId(events, ed.id());
							break;
						}
					}

				}				
				
			}
		} else {
			/* Find out the event indexes one by one */
			Iterator<? extends EventActionSet> setsIt  = EventManager.getInstance().getEventSets().getAllEventActionSets().iterator();
			while (setsIt.hasNext()) {
				EventActionSet eas = setsIt.next();
				if (!eas.isAvailable()) {
					continue;
				}
				/* Search one set of events, one by one */
				for (int m = 0; m < 211; m++) {
					EventDefinition ed = eas.getEvents().getEvent(m);
					if ((ed.level() == 2 && isSevere)
							|| (ed.level() == 1 && isWarning)
							|| ((ed.level() == 0 || ed.level() == 3) && isInfo)) {
						if ((ed.getRuleType() == EventCategory.MANAGEMENT && isManagement)
								|| (ed.getRuleType() == EventCategory.POWER && isPower)) {
							if (!events.contains(String.valueOf(ed.id()))) {
								events.add(String.valueOf(ed.id()));
							}
						}
					}
				}
			}
		}
		
		return events;
	}	

	public void save(DbEventLog dbEventLog) {
		this.dbEventLogDao.save(dbEventLog);
	}

	public void saveAll(List<DbEventLog> dbEventLogs) {
		this.dbEventLogDao.saveAll(dbEventLogs);
	}

	public void deleteAll() {
		this.dbEventLogDao.deleteAllInBatch();
	}
	
	/**
	 * rule is the number of logs to keep. Oldest logs go first, at most 10000 per round, and the
	 * table is recounted after each round. For example, 25000 logs with rule 5000 take two rounds
	 * of 10000. Nothing is deleted when the count is already at or below rule.
	 */
	public void deleteOldLogByCountLimit(int rule) {
		Long count = this.dbEventLogDao.count() - Long.valueOf(rule);
		/* While there are more logs than the limit, keep deleting the oldest ones */
		while (count > 0) {
			String sqlStr = "SELECT TOP %AMOUNT% * FROM DB_EVENT_LOG WHERE 1 = 1 ORDER BY createDate";
			/* Delete at most 10000 logs per round */
			if (count > 10000) {
				sqlStr = sqlStr.replace("%AMOUNT%", "10000");
			} else {
				sqlStr = sqlStr.replace("%AMOUNT%", String.valueOf(count));
			}
			List<DbEventLog> oldAlogs = this.dbEventLogDao.findListByNativeSql(sqlStr, DbEventLog.class);
			for (int i = 0; i < oldAlogs.size(); i++) {
				this.dbEventLogDao.delete(oldAlogs.get(i));
			}
			count = this.dbEventLogDao.count() - Long.valueOf(rule);
		}
	}

	/**
	 * Deletes everything up to 23:59:59 of the given date in the JVM default time zone, so that
	 * whole day is removed as well.
	 */
	public void deleteOldLogByTime(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strNow = simpleDateFormat.format(date);
		String sql = "SELECT * FROM DB_EVENT_LOG WHERE CREATEDATE <= '" + strNow + " 23:59:59" + "'";
		List<DbEventLog> oldAlogs = this.dbEventLogDao.findListByNativeSql(sql, DbEventLog.class);
		this.dbEventLogDao.deleteInBatch(oldAlogs);
	}

}
