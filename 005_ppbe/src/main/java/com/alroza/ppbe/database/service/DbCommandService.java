/*
 * Reads and writes command rows through the DAO, keyed by device category and action id.
 * getCommandMap collects one category's rows into a map by action id, and getCommand returns one
 * matching row or null.
 */
package com.alroza.ppbe.database.service;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.database.dao.filedb.DbCommandDao;
import com.alroza.ppbe.database.model.filedb.DbCommand;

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
public class DbCommandService {

  @Autowired
  private DbCommandDao dbCommandDao;

  public Map<Integer, DbCommand> getCommandMap(DeviceType actionCategory) {
    Map<Integer, DbCommand> commandMap = new HashMap<>();
    // HashMap.put overwrites on a repeated action id, so if rows share an id, only the last one
    // iterated stays in the map. An empty category gives an empty map.
    dbCommandDao.findByActionCategory(actionCategory.ordinal())
        .forEach(command -> commandMap.put(command.getActionId(), command));
    return commandMap;
  }

  public DbCommand getCommand(final int actionId, DeviceType actionCategory) {
    final List<DbCommand> commandList =
        dbCommandDao.findByActionIdAndActionCategory(actionId, actionCategory.ordinal());
    // Returns null for both a null and an empty DAO result. Otherwise only the first row is
    // returned and any others are ignored.
    return null != commandList && !commandList.isEmpty() ? commandList.get(0) : null;
  }

  public void save(DbCommand command) {
    dbCommandDao.save(command);
  }

  public void saveAll(List<DbCommand> command) {
    dbCommandDao.saveAll(command);
  }
}
