/*
 * Holds the single recording filter row that DbStatusRecordService.getDbStatusRecordByFilter turns
 * into a query. Defaults are seeded once into an empty table and read back as row 0.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbRecordingFilterDao;
import com.alroza.ppbe.agent.database.model.filedb.DbRecordingFilter;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbRecordingFilterService {
    @Autowired
    private DbRecordingFilterDao dbRecordingFilterDao;

    public DbRecordingFilter getDbRecordingFilter() {
        // Throws IndexOutOfBoundsException if the table is empty, so seeding must come first.
        return dbRecordingFilterDao.findAll().get(0);
    }

    public void save(DbRecordingFilter dbRecordingFilter) {
        dbRecordingFilterDao.save(dbRecordingFilter);
    }

    public void initDefaultData() {
        List<DbRecordingFilter> list = dbRecordingFilterDao.findAll();

        if (list.size() == 0) {
            DbRecordingFilter df = new DbRecordingFilter();
            // -1 marks a time or date bound as unset. The status record query adds a date or hour
            // clause only when a bound differs from -1, and adds no weekday clause when all seven
            // days are true, so this default filter matches every record.
            df.setTimeScopeStartHour(-1L);
            df.setTimeScopeEndHour(-1L);
            df.setTimeScopeStartMin(-1L);
            df.setTimeScopeEndMin(-1L);
            df.setTimeScopeSunday(true);
            df.setTimeScopeMonday(true);
            df.setTimeScopeTuesday(true);
            df.setTimeScopeWednesday(true);
            df.setTimeScopeThursday(true);
            df.setTimeScopeFriday(true);
            df.setTimeScopeSaturday(true);
            df.setTimeScopeStartDate(-1L);
            df.setTimeScopeEndDate(-1L);
            df.setRecordsPerPage(200);
            df.setFilterVisible(true);
            df.setSortColumnIdx(0);
            df.setSortDecendingState(-1);
            dbRecordingFilterDao.save(df);
        }
    }
}
