/*
 * Keeps a single recording-filter row. getDbRecordingFilter returns the first row and throws on an
 * empty table, and initDefaultData inserts a default row only when none exists.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbRecordingFilterDao;
import com.alroza.ppbe.slave.database.model.filedb.DbRecordingFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbRecordingFilterService {

	@Autowired
	private DbRecordingFilterDao dbRecordingFilterDao;

	public DbRecordingFilter getDbRecordingFilter() {
		return this.dbRecordingFilterDao.findAll().get(0);
	}

	public void save(DbRecordingFilter dbRecordingFilter) {
		this.dbRecordingFilterDao.save(dbRecordingFilter);
	}

	public void initDefaultData() {
		if (this.dbRecordingFilterDao.findAll().size() == 0) {
			DbRecordingFilter dbRecordingFilter = new DbRecordingFilter();
			// The -1L values leave the hour, minute and date bounds unset, the same marker
			// getEventLogsByFilter checks on its own filter before adding a time or date
			// condition.
			dbRecordingFilter.setTimeScopeStartHour(-1L);
			dbRecordingFilter.setTimeScopeEndHour(-1L);
			dbRecordingFilter.setTimeScopeStartMin(-1L);
			dbRecordingFilter.setTimeScopeEndMin(-1L);
			// With all seven days true, every weekday is selected; getEventLogsByFilter adds a
			// DAYOFWEEK clause only when some day is off.
			dbRecordingFilter.setTimeScopeSunday(true);
			dbRecordingFilter.setTimeScopeMonday(true);
			dbRecordingFilter.setTimeScopeTuesday(true);
			dbRecordingFilter.setTimeScopeWednesday(true);
			dbRecordingFilter.setTimeScopeThursday(true);
			dbRecordingFilter.setTimeScopeFriday(true);
			dbRecordingFilter.setTimeScopeSaturday(true);
			dbRecordingFilter.setTimeScopeStartDate(-1L);
			dbRecordingFilter.setTimeScopeEndDate(-1L);
			dbRecordingFilter.setRecordsPerPage(100);
			dbRecordingFilter.setFilterVisible(true);
			dbRecordingFilter.setSortColumnIdx(0);
			dbRecordingFilter.setSortDecendingState(-1);
			this.dbRecordingFilterDao.save(dbRecordingFilter);
		}
	}
}
