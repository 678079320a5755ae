/*
 * Seeds and serves the single system-preference record in the file database. initDefaultData
 * builds one record filled with defaults and saves it only when the store is empty.
 * getDbSystemPreference then reads the first stored record, so initDefaultData must have run
 * before any read. save writes a changed record back through the same DAO.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.core.snmp.SnmpSettings.ProtocolMode;
import com.alroza.ppbe.core.snmp.SnmpSettings.AuthProtocol;
import com.alroza.ppbe.core.snmp.SnmpSettings.PrivacyProtocol;
import com.alroza.ppbe.core.snmp.SnmpSettings.SecurityLevel;
import com.alroza.ppbe.slave.database.dao.filedb.DbSystemPreferenceDao;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.slave.database.model.field.LoggerStatus;
import com.alroza.ppbe.slave.database.model.field.PowerSupplyPolicy;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.utility.Logger;
import com.alroza.utility.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbSystemPreferenceService {
	
	/**
	 * Injected by Spring, and the only route to the stored record that every method here uses.
	 */
	@Autowired
	private DbSystemPreferenceDao dbSystemPreferenceDao;

	/**
	 * Takes the first record found with no empty check, so it depends on a record already being
	 * stored, which initDefaultData provides.
	 */
	public DbSystemPreference getDbSystemPreference() {
		return dbSystemPreferenceDao.findAll().get(0);
	}

	/**
	 * Hands the record straight to the DAO; no field is checked or filled in here.
	 */
	public void save(DbSystemPreference dbSystemPreference) {
		dbSystemPreferenceDao.save(dbSystemPreference);
	}
	
	/**
	 * Acts only when the store holds no records, so calling it at every start leaves an existing,
	 * user-edited record untouched. Fields are set one by one and the record is saved once, at the
	 * end.
	 */
	public void initDefaultData() {
		if (dbSystemPreferenceDao.findAll().size() == 0) {
			DbSystemPreference dbSystemPreference = new DbSystemPreference();
			dbSystemPreference.setPowerSupplyPolicy(PowerSupplyPolicy.NONE);
			dbSystemPreference.setDeviceId(0);
			dbSystemPreference.setVersion("3.0");
			// A new random UUID is drawn here, but because this branch runs only on an empty
			// store, the stored value then stays the same across restarts.
			dbSystemPreference.setUid(UUID.randomUUID().toString());
			dbSystemPreference.setLocation("");
			dbSystemPreference.setContact("");
			// Each SNMP value is decrypted from a constant string.
			dbSystemPreference.setSnmpV1Access(StringUtils.decryptAdv("FA4456FA71BCFCD1"));
			dbSystemPreference.setSnmpV1Trap(StringUtils.decryptAdv("4AA916B27B96E269"));
			dbSystemPreference.setSnmpV3SecurityLevel(SecurityLevel.AUTH_NOPRIV);
			dbSystemPreference.setSnmpV3User(StringUtils.decryptAdv("D6F6016176F04BF98EE953748EE6929B54021627B7774C11"));
			dbSystemPreference.setSnmpV3AuthProtocol(AuthProtocol.NONE);
			dbSystemPreference.setSnmpV3Auth(StringUtils.decryptAdv(""));
			dbSystemPreference.setSnmpV3PrivacyProtocol(PrivacyProtocol.NONE);
			dbSystemPreference.setSnmpV3Privacy(StringUtils.decryptAdv(""));
			dbSystemPreference.setSnmpV3ContextName(StringUtils.decryptAdv("D5B0FC3BE60E89CF"));
			dbSystemPreference.setSnmpUseProtocol(ProtocolMode.AUTO);
			dbSystemPreference.setBoradcastByServer(false);
			dbSystemPreference.setEmailByServer(false);
			dbSystemPreference.setEncryptionKey("powermaster.encryption.key");
			// The machine's host name becomes the default name; if the local host cannot be
			// resolved, an empty name is stored and the exception is logged, so seeding still
			// finishes.
			try {
				dbSystemPreference.setName(InetAddress.getLocalHost()
						.getHostName());
			} catch (UnknownHostException e) {
				dbSystemPreference.setName("");
				Logger.println(e);
			}
			dbSystemPreference.setPowerByOutletId(1);
			dbSystemPreference.setPowerByDeviceId(0);
			dbSystemPreference.setAssignedCLOutlet(false);
			dbSystemPreference.setLoadListChangedCount(0);
			dbSystemPreference.setBootCount(0);
			dbSystemPreference.setSesstionAliveTime(2592000000L);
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
			dbSystemPreference.setAutoTrackEnabled(true);
			dbSystemPreference.setPreventOSShutTimeInsufficient(true);
			dbSystemPreference.setCustomScan(false);
			dbSystemPreference.setStartIp("");
			dbSystemPreference.setEndIp("");
			dbSystemPreference.setConfigAccessLevel(0);
			dbSystemPreference.setInhibitBypassPowerFailure(true);
			dbSystemPreference.setVirtualApplianceSetting(false);
			// Stamps the moment the defaults were created, in milliseconds since the epoch.
			dbSystemPreference.setSetupTime(System.currentTimeMillis());
			dbSystemPreference.setTemperatureCriticalThreshold(0);
			dbSystemPreference.setHttpsMode(HttpsMode.DISABLE);
			// The current and last HTTPS settings start with the same mode and port, so both pairs
			// begin in agreement.
			dbSystemPreference.setHttpsPort(53568);
			dbSystemPreference.setLastHttpsMode(HttpsMode.DISABLE);
			dbSystemPreference.setLastHttpsPort(53568);
			dbSystemPreference.setLastSslImportResult(false);
			dbSystemPreference.setLastSslImportDate(-1L);
			dbSystemPreference.setLastSslCertificateName(null);
			dbSystemPreference.setLastSslCertificateKeyPassphrase(null);
			dbSystemPreference.setLastSslCertificateKeystorePassword(null);
			dbSystemPreference.setConnectionCheckNumber(0L);
			dbSystemPreference.setLoggerStatus(LoggerStatus.NORMAL);
			
			// This is the only write in the method; after it, getDbSystemPreference has a record
			// to return.
			dbSystemPreferenceDao.save(dbSystemPreference);
		}
	}
}
