/*
 * Reads and writes broadcast rows through the DAO, finding them by device category and action id.
 * getBroadcastMap indexes every row of one category by its action id, and getBroadcast returns a
 * single match or null.
 */
package com.alroza.ppbe.database.service;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.database.dao.filedb.DbBroadcastDao;
import com.alroza.ppbe.database.model.filedb.DbBroadcast;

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
public class DbBroadcastService {
  
  @Autowired
  private DbBroadcastDao dbBroadcastDao;

  public Map<Integer, DbBroadcast> getBroadcastMap(DeviceType actionCategory) {
    Map<Integer, DbBroadcast> broadcastMap = new HashMap<>();
    // Built from the rows that findByActionCategory returns. When two rows share an action id,
    // HashMap.put keeps the one seen last. A null category throws NullPointerException at
    // ordinal().
    dbBroadcastDao.findByActionCategory(actionCategory.ordinal())
        .forEach(broadcast -> broadcastMap.put(broadcast.getActionId(), broadcast));
    return broadcastMap;
  }

  public DbBroadcast getBroadcast(final int actionId, DeviceType actionCategory) {
    final List<DbBroadcast> broadcastList =
        dbBroadcastDao.findByActionIdAndActionCategory(actionId, actionCategory.ordinal());
    // A null result and an empty result both give null. With several matches, only the first list
    // element is returned.
    return null != broadcastList && !broadcastList.isEmpty() ? broadcastList.get(0) : null;
  }

  public void save(DbBroadcast broadcast) {
    dbBroadcastDao.save(broadcast);
  }

  public void saveAll(List<DbBroadcast> broadcast) {
    dbBroadcastDao.saveAll(broadcast);
  }
}
