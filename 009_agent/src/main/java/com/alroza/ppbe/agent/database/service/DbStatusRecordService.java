/*
 * Turns a recording filter into a native SQL query over DB_STATUS_RECORD and trims that table by
 * row count or by age, with the DAO running every query, save and delete. The filter query starts
 * from an always-true WHERE so each optional clause can be joined with AND. A date, hour or
 * weekday clause is added only when the filter leaves its unset value, which is -1 for dates and
 * hours and all seven weekdays enabled. Both trimming methods select the rows to drop with native
 * SQL, then delete them as entities.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbStatusRecordDao;
import com.alroza.ppbe.agent.database.model.filedb.DbRecordingFilter;
import com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbStatusRecordService {
	private static final Logger log = LoggerFactory.getLogger(DbStatusRecordService.class);
	@Autowired
	private DbStatusRecordDao dbStatusRecordDao;

	/**
	 * Returns null rather than an empty list when every weekday is disabled, so callers must check
	 * for it. Example: start date set, end date -1, both hours -1 and all weekdays on gives only
	 * the >= date clause plus the ORDER BY.
	 */
	public List<DbStatusRecord> getDbStatusRecordByFilter(DbRecordingFilter dbRecordingFilter) {
		final String querySqlPrefix = "SELECT * FROM DB_STATUS_RECORD WHERE 1=1 ";
		String querySql = querySqlPrefix;
		boolean selectDrawDateRange = false;
		boolean selectTimeScope = false;
		boolean selectDayScope = false;

		if (dbRecordingFilter.getTimeScopeStartDate() != -1 || dbRecordingFilter.getTimeScopeEndDate() != -1) {
			selectDrawDateRange = true;
		}
		if (dbRecordingFilter.getTimeScopeStartHour() != -1 || dbRecordingFilter.getTimeScopeEndHour() != -1) {
			selectTimeScope = true;
		}
		// A weekday clause is needed only if at least one day is off; with all seven on, no day
		// restriction applies.
		if (!dbRecordingFilter.isTimeScopeSunday() || !dbRecordingFilter.isTimeScopeMonday()
				|| !dbRecordingFilter.isTimeScopeTuesday() || !dbRecordingFilter.isTimeScopeWednesday()
				|| !dbRecordingFilter.isTimeScopeThursday() || !dbRecordingFilter.isTimeScopeFriday()
				|| !dbRecordingFilter.isTimeScopeSaturday()) {
			selectDayScope = true;
		}

		if (selectDrawDateRange) {
			Date startTime = new Date(dbRecordingFilter.getTimeScopeStartDate());
			Date endTime = new Date(dbRecordingFilter.getTimeScopeEndDate());
			// The yyyy-MM-dd pattern, applied in the JVM's default time zone, drops the time of
			// day, so each bound covers its whole day when compared with CREATEDATE cast to DATE.
			// Each string is appended only when its own bound is not -1.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String startTimeString = format.format(startTime);
			String endTimeString = format.format(endTime);
			if (dbRecordingFilter.getTimeScopeStartDate() != -1) {
				querySql += " AND CAST(CREATEDATE AS DATE) >= '" + startTimeString + "' ";
			}
			if (dbRecordingFilter.getTimeScopeEndDate() != -1) {
				querySql += " AND CAST(CREATEDATE AS DATE) <= '" + endTimeString + "' ";
			}
		}

		if (selectTimeScope) {
			// Defaults span the whole day, so setting only one hour bound still gives a closed
			// range.
			String startTime = "00:00:00";
			String endTime = "23:59:59";

			// Single-digit hours get a leading zero: start hour 7 gives 07:00:00 and end hour 17
			// gives 17:59:59, so the end hour is included up to its last second.
			if (dbRecordingFilter.getTimeScopeStartHour() != -1 && dbRecordingFilter.getTimeScopeStartHour() < 10) {
				startTime = "0" + String.valueOf(dbRecordingFilter.getTimeScopeStartHour()) + ":00:00";
			} else if (dbRecordingFilter.getTimeScopeStartHour() != -1) {
				startTime = String.valueOf(dbRecordingFilter.getTimeScopeStartHour()) + ":00:00";
			}

			if (dbRecordingFilter.getTimeScopeEndHour() != -1 && dbRecordingFilter.getTimeScopeEndHour() < 10) {
				endTime = "0" + String.valueOf(dbRecordingFilter.getTimeScopeEndHour()) + ":59:59";
			} else if (dbRecordingFilter.getTimeScopeEndHour() != -1) {
				endTime = String.valueOf(dbRecordingFilter.getTimeScopeEndHour()) + ":59:59";
			}
			// Compares time of day only, so the window applies on every date the other clauses
			// allow.
			querySql += " AND CAST(CREATEDATE AS TIME) >= '" + startTime
					+ "' AND CAST(CREATEDATE AS TIME) <= '" + endTime + "' ";
		}

		if (selectDayScope) {
			List<String> timeScopeFilter = new ArrayList<String>();
			// Sunday maps to 1 up to Saturday as 7, the numbering the DAYOFWEEK clause below is
			// compared with.
			if (dbRecordingFilter.isTimeScopeSunday()) {
				timeScopeFilter.add("1");
			}
			if (dbRecordingFilter.isTimeScopeMonday()) {
				timeScopeFilter.add("2");
			}
			if (dbRecordingFilter.isTimeScopeTuesday()) {
				timeScopeFilter.add("3");
			}
			if (dbRecordingFilter.isTimeScopeWednesday()) {
				timeScopeFilter.add("4");
			}
			if (dbRecordingFilter.isTimeScopeThursday()) {
				timeScopeFilter.add("5");
			}
			if (dbRecordingFilter.isTimeScopeFriday()) {
				timeScopeFilter.add("6");
			}
			if (dbRecordingFilter.isTimeScopeSaturday()) {
				timeScopeFilter.add("7");
			}
			String dayConditionStr = String.join(",", timeScopeFilter);
			// An empty join means all days are off, so no row could match and the query is
			// skipped.
			if ("".equals(dayConditionStr)) {
				return null;
			}
			// Example: only Monday and Friday enabled gives IN (2,6).
			querySql += " AND DAYOFWEEK(CREATEDATE) IN (" + dayConditionStr + ") ";
		}

		querySql += " ORDER BY CREATEDATE DESC ";
		log.debug(querySql);

		List<DbStatusRecord> statusRecordList = dbStatusRecordDao.findListByNativeSql(querySql, DbStatusRecord.class);

		return statusRecordList;
	}

	public void save(DbStatusRecord log) {
		dbStatusRecordDao.save(log);
	}

	public void saveAll(List<DbStatusRecord> logs) {
		dbStatusRecordDao.saveAll(logs);
	}

	public void deleteAll() {
		dbStatusRecordDao.deleteAllInBatch();
	}

	public void deleteOldLogByCountLimit(int limit) {
		// Rows over the limit; zero or less means nothing is deleted. Example: 25000 rows and
		// limit 5000 give 20000, so round one removes 10000, the recount gives 10000, which is not
		// over 10000, so round two removes 10000 and the next recount gives 0.
		Long count = dbStatusRecordDao.count() - limit;

		// delete the oldest records, at most 10000 per round, until the limit is kept
		while (count > 0) {
			// Ascending createDate puts the oldest rows first, and %AMOUNT% is replaced by the
			// batch size before the query runs.
			String querySql = "SELECT TOP %AMOUNT% * FROM DB_STATUS_RECORD WHERE 1 = 1 ORDER BY createDate";
			if (count > 10000) {
				querySql = querySql.replace("%AMOUNT%", "10000");
			} else {
				querySql = querySql.replace("%AMOUNT%", String.valueOf(count));
			}
			List<DbStatusRecord> list = dbStatusRecordDao.findListByNativeSql(querySql, DbStatusRecord.class);
			for (int i = 0; i < list.size(); i++) {
				dbStatusRecordDao.delete(list.get(i));
			}
			// Recounting from the table instead of subtracting the batch size takes rows written
			// during the loop into account.
			count = dbStatusRecordDao.count() - limit;
		}

	}

	/**
	 * Deletes every record created on or before the end of the given day: only the date part of
	 * endDate is kept and 23:59:59 is appended, so the whole day is included.
	 */
	public void deleteOldLogByTime(Date endDate) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String endTimeString = format.format(endDate);
		endTimeString += " 23:59:59";
		StringBuffer querySql = new StringBuffer("SELECT * FROM DB_STATUS_RECORD WHERE CREATEDATE <= '");
		querySql.append(endTimeString);
		querySql.append("'");
		List<DbStatusRecord> deletelogs = dbStatusRecordDao.findListByNativeSql(querySql.toString(),
				DbStatusRecord.class);
		// Removes the selected entities in one batch operation instead of one delete per row.
		dbStatusRecordDao.deleteInBatch(deletelogs);
	}
}
