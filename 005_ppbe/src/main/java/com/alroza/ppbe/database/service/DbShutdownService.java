/*
 * Reads and writes shutdown rows through the DAO, finding them by device category and action id.
 * getShutdownMap indexes one category's rows by action id, and getShutdown returns the first
 * matching row or null.
 */
package com.alroza.ppbe.database.service;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.database.dao.filedb.DbShutdownDao;
import com.alroza.ppbe.database.model.filedb.DbShutdown;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Categories are stored as the DeviceType ordinal, so reordering that enum's constants changes
 * which stored rows each category matches.
 */
@Service
public class DbShutdownService {

  @Autowired
  private DbShutdownDao dbShutdownDao;

  public Map<Integer, DbShutdown> getShutdownMap(DeviceType actionCategory) {
    Map<Integer, DbShutdown> shutdownMap = new HashMap<>();
    // When two rows share an action id, HashMap.put keeps the one iterated last. A null category
    // throws NullPointerException at ordinal().
    dbShutdownDao.findByActionCategory(actionCategory.ordinal())
        .forEach(shutdown -> shutdownMap.put(shutdown.getActionId(), shutdown));
    return shutdownMap;
  }

  public DbShutdown getShutdown(final int actionId, DeviceType actionCategory) {
    final List<DbShutdown> shutdownList =
        dbShutdownDao.findByActionIdAndActionCategory(actionId, actionCategory.ordinal());
    // Treats a null list and an empty list alike, returning null. If several rows match, the first
    // list element is returned.
    return null != shutdownList && !shutdownList.isEmpty() ? shutdownList.get(0) : null;
  }

  public void save(DbShutdown shutdown) {
    dbShutdownDao.save(shutdown);
  }

  public void saveAll(List<DbShutdown> shutdown) {
    dbShutdownDao.saveAll(shutdown);
  }
}
