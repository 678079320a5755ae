/*
 * Keeps one stored action-log filter row. initDefaultData inserts a row filled by
 * initActionLogFilter when the table is empty, getDbActionLogFilter reads the first row back, and
 * save writes changes through the DAO. initDefaultData must run before the first read, because the
 * read indexes into the result without checking its size. initActionLogFilter is static and only
 * sets fields, so it can also reset a filter object in memory without touching the database.
 */
package com.alroza.ppbe.database.service;

import com.alroza.ppbe.database.dao.filedb.DbActionLogFilterDao;
import com.alroza.ppbe.database.model.filedb.DbActionLogFilter;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionLogFilterService {
  
  @Autowired
  private DbActionLogFilterDao dbActionLogFilterDao;

  /**
   * Takes element 0 of findAll with no size check, so an empty table throws
   * IndexOutOfBoundsException. If more rows exist, the others are ignored, and which row comes
   * first depends on the order findAll returns.
   */
  public DbActionLogFilter getDbActionLogFilter() {
    List<DbActionLogFilter> actionLogFilters = dbActionLogFilterDao.findAll();
    // should only one data in DbActionFilterTable.
    return actionLogFilters.get(0);
  }

  public void save(DbActionLogFilter dbActionLogFilter) {
    dbActionLogFilterDao.save(dbActionLogFilter);
  }

  public void initDefaultData() {
    // Inserts only when no row exists, so calling this on every start adds at most one row. An
    // existing row, including one with edited values, is left unchanged.
    if (dbActionLogFilterDao.findAll().size() == 0) {
      DbActionLogFilter actionLogFilter = new DbActionLogFilter();
      // Defaults are applied before the save, so the stored row is complete from its first write.
      initActionLogFilter(actionLogFilter);
      dbActionLogFilterDao.save(actionLogFilter);
    }
  }

  public static void initActionLogFilter(DbActionLogFilter actionLogFilter) {
    // A null argument is ignored rather than rejected. Every field set here is overwritten, so
    // calling this on a loaded filter discards its settings. Persisting that reset still takes a
    // separate save call.
    if (null != actionLogFilter) {
      // -------------------------------------------------------------------------------
      // time scope filter
      // -------------------------------------------------------------------------------
      actionLogFilter.setTimeScopeStartHour(-1L);
      // The four hour and minute bounds all share the value -1, as do the two date bounds below,
      // so a fresh filter holds no distinct start or end values.
      actionLogFilter.setTimeScopeEndHour(-1L);
      actionLogFilter.setTimeScopeStartMin(-1L);
      actionLogFilter.setTimeScopeEndMin(-1L);
      // Every weekday flag starts true, as do all the severity, power/system source and
      // notification-type flags below, so the default filter switches none of these categories
      // off.
      actionLogFilter.setTimeScopeSunday(true);
      actionLogFilter.setTimeScopeMonday(true);
      actionLogFilter.setTimeScopeTuesday(true);
      actionLogFilter.setTimeScopeWednesday(true);
      actionLogFilter.setTimeScopeThursday(true);
      actionLogFilter.setTimeScopeFriday(true);
      actionLogFilter.setTimeScopeSaturday(true);

      // -------------------------------------------------------------------------------
      // access date scope filter.
      // -------------------------------------------------------------------------------
      actionLogFilter.setTimeScopeStartDate(-1L);
      actionLogFilter.setTimeScopeEndDate(-1L);

      // -------------------------------------------------------------------------------
      // severity filter
      // -------------------------------------------------------------------------------
      actionLogFilter.setSeveritySevere(true);
      actionLogFilter.setSeverityWarning(true);
      actionLogFilter.setSeverityInfo(true);

      // -------------------------------------------------------------------------------
      // event id search
      // -------------------------------------------------------------------------------
      actionLogFilter.setSeveritySpecificEventId(-1);

      // -------------------------------------------------------------------------------
      // number of records to show.
      // -------------------------------------------------------------------------------
      actionLogFilter.setRecordsPerPage(200);

      // -------------------------------------------------------------------------------
      // power and system source.
      // -------------------------------------------------------------------------------
      actionLogFilter.setTypePower(true);
      actionLogFilter.setTypeSystem(true);

      // -------------------------------------------------------------------------------
      // sort column index and ascending or descending.
      // -------------------------------------------------------------------------------
      actionLogFilter.setSortColumnIdx(0);
      // Sorting starts at column index 0. The descending state is an int rather than a boolean,
      // and its default is -1.
      actionLogFilter.setSortDecendingState(-1);

      // -------------------------------------------------------------------------------
      // detail filter visibility state.
      // -------------------------------------------------------------------------------
      actionLogFilter.setFilterVisible(true);

      // -------------------------------------------------------------------------------
      // notification device type filter.
      // -------------------------------------------------------------------------------
      actionLogFilter.setNotiTypeSystem(true);
      // These are the five notification type flags, and all of them default to true, matching the
      // system flag above.
      actionLogFilter.setNotiTypeGroup(true);
      actionLogFilter.setNotiTypeUps(true);
      actionLogFilter.setNotiTypePdu(true);
      actionLogFilter.setNotiTypeAts(true);

      // -------------------------------------------------------------------------------
      // search string.
      // -------------------------------------------------------------------------------
      actionLogFilter.setSearchString(null);
    }
  }
}
