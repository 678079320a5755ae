/*
 * Keeps the single record settings row. initDefaultData inserts defaults into an empty table, and
 * getDbRecordSetting reads back row 0.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbRecordSettingDao;
import com.alroza.ppbe.agent.database.model.filedb.DbRecordSetting;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbRecordSettingService {
    @Autowired
    private DbRecordSettingDao dbRecordSettingDao;

    /**
     * Get record settings, since DbRecordSetting only has one row, get record 0 directly
     * @return DbRecordSetting
     */
    public DbRecordSetting getDbRecordSetting() {
        // findAll().get(0) throws IndexOutOfBoundsException on an empty table, so initDefaultData
        // must run before this is called.
        return dbRecordSettingDao.findAll().get(0);
    }

    public DbRecordSetting save(DbRecordSetting dbRecordSetting) {
        return dbRecordSettingDao.save(dbRecordSetting);
    }

    public void initDefaultData() {
        List<DbRecordSetting> list = dbRecordSettingDao.findAll();
        if (list.size() == 0) {
            DbRecordSetting de = new DbRecordSetting();
            de.setInvoke(true);
            de.setPeriod(600000L);
            // The 30L makes the product long: 30 days is 2,592,000,000 milliseconds, which is
            // above Integer.MAX_VALUE and would overflow in int arithmetic.
            de.setTime(30L * 24 * 60 * 60 * 1000);
            de.setNumber(5000);
            de.setSettingsVisible(true);
            dbRecordSettingDao.save(de);
        }
    }
}
