/*
 * Holds the single log-setting row: reads return the first stored row, save returns the entity the
 * DAO gives back, and initDefaultData inserts one default row only when the table is empty.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbActionLogSettingDao;
import com.alroza.ppbe.agent.database.model.filedb.DbActionLogSetting;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionLogSettingService {
	@Autowired
	private DbActionLogSettingDao dbActionLogSettingDao;
	
	public DbActionLogSetting getDbActionLogSetting() {
		// Throws IndexOutOfBoundsException when no row exists, so initDefaultData must run first.
		return dbActionLogSettingDao.findAll().get(0);
	}
	
	public DbActionLogSetting save(DbActionLogSetting dbActionLogSetting) {
		return (DbActionLogSetting)dbActionLogSettingDao.save(dbActionLogSetting);
	}

	public void initDefaultData() {
		List<DbActionLogSetting> dbActionLogSettings = dbActionLogSettingDao.findAll();
		if(dbActionLogSettings.size() == 0) {
			DbActionLogSetting dbActionLogSetting = new DbActionLogSetting();
			// Defaults are a number of 5000, no event viewer sync, a time of -1 and visible
			// settings.
			dbActionLogSetting.setNumber(5000);
			dbActionLogSetting.setSyncEventViewer(false);
			dbActionLogSetting.setTime(-1L);
			dbActionLogSetting.setSettingsVisible(true);
			dbActionLogSettingDao.save(dbActionLogSetting);
		}
	}

		
}
