package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbActionLogSettingDao;
import com.alroza.ppbe.center.database.model.filedb.DbActionLogSetting;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds the single action log settings record, read as row 0.
 */
@Service
public class DbActionLogSettingService {
	@Autowired
	private DbActionLogSettingDao dbActionLogSettingDao;

	/**
	 * Throws IndexOutOfBoundsException until initDefaultData has seeded a row.
	 */
	public DbActionLogSetting getDbActionLogSetting() {
		return dbActionLogSettingDao.findAll().get(0);
	}

	public void initDefaultData() {
		List<DbActionLogSetting> dbActionLogSettings = dbActionLogSettingDao.findAll();
		// Seeds only when the table is empty. Existing values are never changed.
		if(dbActionLogSettings.size() == 0) {
			DbActionLogSetting dbActionLogSetting = new DbActionLogSetting();
			dbActionLogSetting.setNumber(5000);
			dbActionLogSetting.setSyncEventViewer(false);
			dbActionLogSetting.setTime(-1L);
			dbActionLogSetting.setSettingsVisible(true);
			dbActionLogSettingDao.save(dbActionLogSetting);
		}
	}
}
