/*
 * Reads and writes email rows through the DAO, finding them by device category and action id.
 * getEmailMap maps one category's rows by action id, and getEmail returns one match or null.
 */
package com.alroza.ppbe.database.service;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.database.dao.filedb.DbEmailDao;
import com.alroza.ppbe.database.model.filedb.DbEmail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Categories are stored as the DeviceType ordinal, so reordering that enum's constants changes
 * which rows each category matches.
 */
@Service
public class DbEmailService {

  @Autowired
  private DbEmailDao dbEmailDao;

  public Map<Integer, DbEmail> getEmailMap(DeviceType actionCategory) {
    Map<Integer, DbEmail> emailMap = new HashMap<>();
    // A repeated action id overwrites the earlier entry in the map. A null category fails at
    // ordinal() before the DAO is called.
    dbEmailDao.findByActionCategory(actionCategory.ordinal())
        .forEach(email -> emailMap.put(email.getActionId(), email));
    return emailMap;
  }

  public DbEmail getEmail(final int actionId, DeviceType actionCategory) {
    final List<DbEmail> emailList =
        dbEmailDao.findByActionIdAndActionCategory(actionId, actionCategory.ordinal());
    // Both null and empty results give null. With several matching rows, only the first list
    // element is used.
    return null != emailList && !emailList.isEmpty() ? emailList.get(0) : null;
  }

  public void save(DbEmail email) {
    dbEmailDao.save(email);
  }

  public void saveAll(List<DbEmail> email) {
    dbEmailDao.saveAll(email);
  }
}
