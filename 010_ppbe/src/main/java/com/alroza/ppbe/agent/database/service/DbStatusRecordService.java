/*
 * Queries and prunes status records kept in DB_STATUS_RECORD. getDbStatusRecordByFilter turns a
 * DbRecordingFilter into native SQL by appending an AND clause for each part of the filter that is
 * set, collects named parameters in a map, and returns records newest first.
 * deleteOldLogByCountLimit removes the oldest rows in rounds until the count fits a limit.
 * deleteOldLogByTime removes every row created up to the end of a given day. Each query goes
 * through the DAO's findListByNativeSql with SQL text and a parameter map built here.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbStatusRecordDao;
import com.alroza.ppbe.agent.database.model.filedb.DbRecordingFilter;
import com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord;
import com.alroza.utility.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbStatusRecordService {

    @Autowired
    private DbStatusRecordDao dbStatusRecordDao;

    public List<DbStatusRecord> getDbStatusRecordByFilter(DbRecordingFilter recordingFilter) {
        // WHERE 1=1 lets each later clause start with AND, whether or not an earlier clause was
        // added.
        String sql = "SELECT * FROM DB_STATUS_RECORD WHERE 1=1 ";
        Map<String, Object> paramMap = new HashMap<>();

        // Judge scope first
        boolean isDateTimeScope = false;
        boolean isTimeScope = false;
        boolean isDayOfWeek = false;
        // -1 is the unset marker from the filter defaults; setting either date bound turns on the
        // date clause.
        if (recordingFilter.getTimeScopeStartDate() != -1L || recordingFilter.getTimeScopeEndDate() != -1L) {
            isDateTimeScope = true;
        }
        if (recordingFilter.getTimeScopeStartHour() != -1L || recordingFilter.getTimeScopeEndHour() != -1L) {
            isTimeScope = true;
        }
        // The weekday clause is added only when at least one day is unchecked, since with all
        // seven checked every day already matches.
        if (!recordingFilter.isTimeScopeSunday() || !recordingFilter.isTimeScopeMonday() || !recordingFilter.isTimeScopeTuesday() ||
                !recordingFilter.isTimeScopeWednesday() || !recordingFilter.isTimeScopeThursday() || !recordingFilter.isTimeScopeFriday() || !recordingFilter.isTimeScopeSaturday()) {
            isDayOfWeek = true;
        }

        if (isDateTimeScope) {
            Date startDateTime = new Date(recordingFilter.getTimeScopeStartDate());
            Date endDateTime = new Date(recordingFilter.getTimeScopeEndDate());
            // Each date is cut to its calendar day in the JVM time zone and then widened to
            // 00:00:00 and 23:59:59, so the whole start and end days are included whatever time of
            // day the filter held.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String startDateFormat = simpleDateFormat.format(startDateTime);
            String endDateFormat = simpleDateFormat.format(endDateTime);
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date startSearchDate = simpleDateFormat.parse(startDateFormat + " 00:00:00");
                Date endSearchDate = simpleDateFormat.parse(endDateFormat + " 23:59:59");
                paramMap.put("STARTDATE", startSearchDate);
                // The end bound is set and appended only when an end date exists, so a filter with
                // only a start date has no upper limit.
                if (recordingFilter.getTimeScopeEndDate() != -1L) {
                    paramMap.put("ENDDATE", endSearchDate);
                }
            } catch (ParseException e) {
                Logger.println(e);
            }

            // CAST to DATE drops the time of day, so records are compared by calendar day against
            // the bounds.
            sql += " AND CAST(CREATEDATE AS DATE) >= :STARTDATE ";
            if (recordingFilter.getTimeScopeEndDate() != -1L) {
                sql += " AND CAST(CREATEDATE AS DATE) <= :ENDDATE ";
            }
        }

        if (isTimeScope) {
            String startTimeFormat = "00:00:00";
            String endTimeFormat = "23:59:59";
            String startTimeFormatAddZero;
            String endTimeFormatAddZero;
            // An unset hour falls back to the edge of the day; otherwise the hour is padded to two
            // digits. For example, start 9 and end 17 give 09:00:00 and 17:59:59, which keeps the
            // whole end hour.
            if (recordingFilter.getTimeScopeStartHour() == -1L) {
                startTimeFormatAddZero = startTimeFormat;
            } else if (recordingFilter.getTimeScopeStartHour() < 10) {
                startTimeFormatAddZero = "0" + String.valueOf(recordingFilter.getTimeScopeStartHour()) + ":00:00";
            } else {
                startTimeFormatAddZero = String.valueOf(recordingFilter.getTimeScopeStartHour()) + ":00:00";
            }

            if (recordingFilter.getTimeScopeEndHour() == -1L) {
                endTimeFormatAddZero = endTimeFormat;
            } else if (recordingFilter.getTimeScopeEndHour() < 10) {
                endTimeFormatAddZero = "0" + String.valueOf(recordingFilter.getTimeScopeEndHour()) + ":59:59";
            } else {
                endTimeFormatAddZero = String.valueOf(recordingFilter.getTimeScopeEndHour()) + ":59:59";
            }

            // The bounds carry only a time of day and are compared with CAST(CREATEDATE AS TIME),
            // so the same hours match on every date.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            try {
                Date startSearchTime = simpleDateFormat.parse(startTimeFormatAddZero);
                Date endSearchTime = simpleDateFormat.parse(endTimeFormatAddZero);
                paramMap.put("STARTTIME", startSearchTime);
                paramMap.put("ENDTIME", endSearchTime);
            } catch (ParseException e) {
                Logger.println(e);
            }

            sql += " AND CAST(CREATEDATE AS TIME) >= :STARTTIME AND CAST(CREATEDATE AS TIME) <= :ENDTIME ";
        }

        if (isDayOfWeek) {
            // Numbers follow SQL DAYOFWEEK, where 1 is Sunday and 7 is Saturday; for example,
            // checking only Monday and Friday gives ["2", "6"].
            List<String> weekdayArray = new ArrayList<>();
            if (recordingFilter.isTimeScopeSunday()) {
                weekdayArray.add("1");
            }
            if (recordingFilter.isTimeScopeMonday()) {
                weekdayArray.add("2");
            }
            if (recordingFilter.isTimeScopeTuesday()) {
                weekdayArray.add("3");
            }
            if (recordingFilter.isTimeScopeWednesday()) {
                weekdayArray.add("4");
            }
            if (recordingFilter.isTimeScopeThursday()) {
                weekdayArray.add("5");
            }
            if (recordingFilter.isTimeScopeFriday()) {
                weekdayArray.add("6");
            }
            if (recordingFilter.isTimeScopeSaturday()) {
                weekdayArray.add("7");
            }
            // The collected day list is bound as the single IN parameter.
            sql += " AND DAYOFWEEK(CREATEDATE) IN :WEEKDAY ";
            paramMap.put("WEEKDAY", weekdayArray);
        }

        // Newest records come first.
        sql += " ORDER BY CREATEDATE DESC ";
        return dbStatusRecordDao.findListByNativeSql(sql, DbStatusRecord.class, paramMap);
    }

    public void save(DbStatusRecord dbStatusRecord) {
        dbStatusRecordDao.save(dbStatusRecord);
    }

    public void saveAll(List<DbStatusRecord> dbStatusRecords) {
        dbStatusRecordDao.saveAll(dbStatusRecords);
    }

    public void deleteAll() {
        // deleteAllInBatch issues one bulk delete instead of loading and removing each entity.
        dbStatusRecordDao.deleteAllInBatch();
    }

    public void deleteOldLogByCountLimit(int maxLogEntries) {
        Long counted = dbStatusRecordDao.count();
        // Remove oldest logs by COUNT limit
        long removeCount = counted - maxLogEntries;
        // Fetch and delete at most this many records per round
        final long limitCount = 10000;
        // TOP n with ORDER BY createDate picks the n oldest rows, and %AMOUNT% is filled in fresh
        // each round.
        String sql = "SELECT TOP %AMOUNT% * FROM DB_STATUS_RECORD WHERE 1 = 1 ORDER BY createDate";
        // With 25000 stored and a limit of 5000, removeCount starts at 20000; if the count is
        // already within the limit, the loop never runs.
        while (removeCount > 0) {
            String query;
            // For 20000 to remove, the first round takes 10000, a recount leaves 10000, which goes
            // through String.valueOf, and the next recount gives 0 and ends the loop.
            if (removeCount > limitCount) {
                query = sql.replace("%AMOUNT%", "10000");
            } else {
                query = sql.replace("%AMOUNT%", String.valueOf(removeCount));
            }

            List<DbStatusRecord> result = dbStatusRecordDao.findListByNativeSql(query, DbStatusRecord.class, null);
            for (int i = 0; i < result.size(); i++) {
                // Rows are deleted one entity at a time.
                dbStatusRecordDao.delete(result.get(i));
            }
            // Recounting the table, rather than subtracting what was deleted, keeps the loop in
            // step with the real table size, including rows added in the meantime.
            removeCount = dbStatusRecordDao.count() - maxLogEntries;
        }
    }

    /**
     * Loads every matching row first and then removes them together.
     */
    public void deleteOldLogByTime(Date deleteTimeLimit) {
        Map<String, Object> paramMap = new HashMap<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String endDateFormat = simpleDateFormat.format(deleteTimeLimit);
        try {
            // The cut-off moves to 23:59:59 on the limit's calendar day, so every record from that
            // day and earlier is removed, not only those before the exact instant.
            Date endSearchDate = simpleDateTimeFormat.parse(endDateFormat + " 23:59:59");
            paramMap.put("ENDDATE", endSearchDate);
        } catch (ParseException e) {
            Logger.println(e);
        }

        String sql = "SELECT * FROM DB_STATUS_RECORD WHERE CREATEDATE <= :ENDDATE";
        List<DbStatusRecord> results = dbStatusRecordDao.findListByNativeSql(sql, DbStatusRecord.class, paramMap);
        // deleteInBatch removes the loaded rows with one delete statement instead of one per
        // entity.
        dbStatusRecordDao.deleteInBatch(results);
    }
}
