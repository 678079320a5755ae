/*
 * Reads and seeds the system preference table, which the code treats as holding one row.
 * getDbSystemPreference returns the first row that findAll yields. initDefaultData writes a full
 * row of defaults only when the table is empty, so calling it at every start-up leaves an existing
 * row untouched.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbSystemPreferenceDao;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbSystemPreferenceService {
	@Autowired
	private DbSystemPreferenceDao dbSystemPreferenceDao;

	/**
	 * Null when the DAO returns null or no rows; if several rows exist, which one comes first
	 * follows findAll's order.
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
	 * An existing row is never patched, even when some of its fields are unset.
	 */
	public void initDefaultData() {
		if (dbSystemPreferenceDao.findAll().size() == 0) {
			DbSystemPreference dbSystemPreference = new DbSystemPreference();
			dbSystemPreference.setDeviceId(0);
			
			// A new random UUID is generated once, at first seeding.
			dbSystemPreference.setUid(UUID.randomUUID().toString());
			dbSystemPreference.setLocation("");
			dbSystemPreference.setContact("");
			dbSystemPreference.setBoradcastByServer(false);
			dbSystemPreference.setEmailByServer(false);
			dbSystemPreference.setEncryptionKey("powermaster.encryption.key");
			try {
				// If the local host name cannot be resolved, the name falls back to an empty
				// string and seeding carries on.
				dbSystemPreference.setName(InetAddress.getLocalHost().getHostName());
			} catch (UnknownHostException e) {
				dbSystemPreference.setName("");
				e.printStackTrace();
			}
			dbSystemPreference.setPowerByOutletId(1);
			dbSystemPreference.setPowerByDeviceId(0);
			dbSystemPreference.setAssignedCLOutlet(false);
			dbSystemPreference.setLoadListChangedCount(0);
			dbSystemPreference.setBootCount(0);
			dbSystemPreference.setSesstionAliveTime(-1L);
			// The default working week is Monday to Friday, with duty on and off times of 9 and
			// 17.
			dbSystemPreference.setWorkingDaySun(false);
			dbSystemPreference.setWorkingDaySat(false);
			dbSystemPreference.setWorkingDayFri(true);
			dbSystemPreference.setWorkingDayMon(true);
			dbSystemPreference.setWorkingDayThu(true);
			dbSystemPreference.setWorkingDayTue(true);
			dbSystemPreference.setWorkingDayWed(true);
			dbSystemPreference.setDutyOnTime(9);
			dbSystemPreference.setDutyOffTime(17);
			dbSystemPreference.setNeedResetLoad(true);
			dbSystemPreference.setSpecificHostIp("");
			dbSystemPreference.setTurnAutoSelfTest("");
			dbSystemPreference.setQuickConfigurationDone(false);
			dbSystemPreference.setCustomScan(false);
			dbSystemPreference.setStartIp("");
			dbSystemPreference.setEndIp("");
			dbSystemPreference.setConfigAccessLevel(0);
			dbSystemPreference.setInhibitBypassPowerFailure(true);
			dbSystemPreference.setVirtualApplianceSetting(false);
			// Setup time is the current epoch milliseconds at first seeding.
			dbSystemPreference.setSetupTime(System.currentTimeMillis());
			dbSystemPreference.setTemperatureCriticalThreshold(0);
			// Current and last HTTPS mode and port start with the same values, and the SSL import
			// fields start blank: false result, -1 date, null certificate name and secrets.
			dbSystemPreference.setHttpsMode(HttpsMode.DISABLE);
			dbSystemPreference.setHttpsPort(53568);
			dbSystemPreference.setLastHttpsMode(HttpsMode.DISABLE);
			dbSystemPreference.setLastHttpsPort(53568);
			dbSystemPreference.setLastSslImportResult(false);
			dbSystemPreference.setLastSslImportDate(-1L);
			dbSystemPreference.setLastSslCertificateName(null);
			dbSystemPreference.setLastSslCertificateKeyPassphrase(null);
			dbSystemPreference.setLastSslCertificateKeystorePassword(null);
			
			// One save persists the whole default row.
			dbSystemPreferenceDao.save(dbSystemPreference);
		}
	}
}
