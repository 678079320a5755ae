package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.ppbe.center.database.dao.filedb.DbSystemPreferenceDao;
import com.alroza.ppbe.center.database.model.filedb.DbSystemPreference;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbSystemPreferenceService {
	@Autowired
	private DbSystemPreferenceDao dbSystemPreferenceDao;

	/**
	 * The first row is the centre's preference; null when the table is empty.
	 */
	public DbSystemPreference getDbSystemPreference() {
		List<DbSystemPreference> dbSystemPreferenceList = dbSystemPreferenceDao.findAll();
		if (dbSystemPreferenceList != null && !dbSystemPreferenceList.isEmpty()) {
			return dbSystemPreferenceList.get(0);
		}
		return null;
	}

	public void save(DbSystemPreference dbSystemPreference) {
		dbSystemPreferenceDao.save(dbSystemPreference);
	}

	/**
	 * Seeds only an empty table: a new identity, the default encryption key, set up now, and every
	 * energy threshold unset (-1).
	 */
	public void initDefaultData() {
		if (dbSystemPreferenceDao.findAll().size() == 0) {
			DbSystemPreference dbSystemPreference = new DbSystemPreference();
			dbSystemPreference.setUid(UUID.randomUUID().toString());
			dbSystemPreference.setEncryptionKey(AppConstants.PRODUCT_FAMILY.toLowerCase() + ".encryption.key");
			dbSystemPreference.setSetupTime(new Date());
			dbSystemPreference.setEnergyThresholdAllHighThreshold(-1L);
			dbSystemPreference.setEnergyThresholdAllLowThreshold(-1L);
			dbSystemPreference.setEnergyThresholdDefaultHighThreshold(-1L);
			dbSystemPreference.setEnergyThresholdDefaultLowThreshold(-1L);
			dbSystemPreferenceDao.save(dbSystemPreference);
		}
	}
}
