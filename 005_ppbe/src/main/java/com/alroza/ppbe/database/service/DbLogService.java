/*
 * Reads and writes log rows through the DAO by device category and action id. getLogMap maps one
 * category's rows by action id, and getLog returns a single match or null.
 */
package com.alroza.ppbe.database.service;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.database.dao.filedb.DbLogDao;
import com.alroza.ppbe.database.model.filedb.DbLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Categories are stored as the DeviceType ordinal, so reordering that enum's constants changes
 * which rows match.
 */
@Service
public class DbLogService {

  @Autowired
  private DbLogDao dbLogDao;

  public Map<Integer, DbLog> getLogMap(DeviceType actionCategory) {
    Map<Integer, DbLog> logMap = new HashMap<>();
    // Rows with the same action id overwrite each other in the map, and the last one iterated
    // wins.
    dbLogDao.findByActionCategory(actionCategory.ordinal())
        .forEach(log -> logMap.put(log.getActionId(), log));
    return logMap;
  }

  public DbLog getLog(final int actionId, DeviceType actionCategory) {
    final List<DbLog> logList =
        dbLogDao.findByActionIdAndActionCategory(actionId, actionCategory.ordinal());
    // Returns null when the DAO gives null or an empty list. Otherwise it returns the first
    // element only.
    return null != logList && !logList.isEmpty() ? logList.get(0) : null;
  }

  public void save(DbLog log) {
    dbLogDao.save(log);
  }

  public void saveAll(List<DbLog> log) {
    dbLogDao.saveAll(log);
  }
}
