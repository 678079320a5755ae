/*
 * Keeps the single action log settings record, seeding it with a number of 5000 and a time span
 * when none exists, and returning the first stored row to callers.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbActionLogSettingDao;
import com.alroza.ppbe.slave.database.model.filedb.DbActionLogSetting;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionLogSettingService {

    @Autowired
    private DbActionLogSettingDao dbActionLogSettingDao;
    
    public DbActionLogSetting getDbActionLogSetting(){
        return dbActionLogSettingDao.findAll().get(0);
    }
    
    public DbActionLogSetting save(DbActionLogSetting dbActionLogSetting){
        // Returns the entity the DAO gives back rather than the argument.
        return dbActionLogSettingDao.save(dbActionLogSetting);
    }
    
    public void initDefaultData(){
        if(dbActionLogSettingDao.findAll().size() == 0){
            DbActionLogSetting dbActionLogSetting = new DbActionLogSetting();
            dbActionLogSetting.setNumber(5000);
            dbActionLogSetting.setSyncEventViewer(false);
            // Thirty days in milliseconds, 2,592,000,000; the long literal keeps the product,
            // which is above the int limit, from overflowing.
            dbActionLogSetting.setTime(30L * 24 * 60 * 60 * 1000);
            dbActionLogSetting.setSettingsVisible(true);
            dbActionLogSettingDao.save(dbActionLogSetting);
        }
    }
}
