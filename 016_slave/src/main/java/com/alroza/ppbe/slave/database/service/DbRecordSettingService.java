/*
 * Keeps a single record-setting row. The getter reads the first row and throws on an empty table,
 * so initDefaultData, which creates the row only when none exists, must run first on a fresh
 * store.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbRecordSettingDao;
import com.alroza.ppbe.slave.database.model.filedb.DbRecordSetting;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbRecordSettingService {

	@Autowired
	private DbRecordSettingDao dbRecordSettingDao;

	public DbRecordSetting getDbRecordSetting() {
		return dbRecordSettingDao.findAll().get(0);
	}

	public void save(DbRecordSetting dbRecordSetting) {
		this.dbRecordSettingDao.save(dbRecordSetting);
	}

	public void initDefaultData() {
		if (this.dbRecordSettingDao.findAll().size() == 0) {
			DbRecordSetting dbRecordSetting = new DbRecordSetting();
			dbRecordSetting.setInvoke(true);
			// Period is 600000 ms (10 minutes) and time is 604800000 ms (7 days); the trailing
			// long factor makes 604800 × 1000 a long product.
			dbRecordSetting.setPeriod(10 * 60 * 1000L);
			dbRecordSetting.setTime(7 * 24 * 60 * 60 * 1000L);
			dbRecordSetting.setNumber(5000);
			dbRecordSetting.setSettingsVisible(true);
			this.dbRecordSettingDao.save(dbRecordSetting);
		}
	}
}
