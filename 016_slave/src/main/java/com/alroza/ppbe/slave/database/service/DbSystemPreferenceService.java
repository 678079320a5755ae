/*
 * Builds and stores the single system-preference row. getDbSystemPreference reads the first row
 * and throws on an empty table, so initDefaultData has to run first on a fresh store.
 * initDefaultData fills every default only when the table has no rows, so later calls never
 * overwrite saved preferences.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.core.snmp.SnmpSettings.ProtocolMode;
import com.alroza.ppbe.core.snmp.SnmpSettings.AuthProtocol;
import com.alroza.ppbe.core.snmp.SnmpSettings.PrivacyProtocol;
import com.alroza.ppbe.core.snmp.SnmpSettings.SecurityLevel;
import com.alroza.ppbe.slave.database.dao.filedb.DbSystemPreferenceDao;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.slave.database.model.field.PowerSupplyPolicy;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.utility.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbSystemPreferenceService {

	@Autowired
	private DbSystemPreferenceDao dbSystemPreferenceDao;

	public DbSystemPreference getDbSystemPreference() {
		return this.dbSystemPreferenceDao.findAll().get(0);
	}

	public void save(DbSystemPreference dbSystemPreference) {
		this.dbSystemPreferenceDao.save(dbSystemPreference);
	}

	public void initDefaultData() {
		if (this.dbSystemPreferenceDao.findAll().size() == 0) {
			DbSystemPreference systemPreference = new DbSystemPreference();
			systemPreference.setPowerSupplyPolicy(PowerSupplyPolicy.NONE);
			systemPreference.setDeviceId(0);
			systemPreference.setVersion("3.0");
			// A random UUID is drawn only here, so each fresh store gets its own uid, and it stays
			// fixed once saved.
			systemPreference.setUid(UUID.randomUUID().toString());
			systemPreference.setLocation("");
			systemPreference.setContact("");
			// The SNMP v1 community values and the v3 user and context name are stored as the
			// results of StringUtils.decryptAdv on fixed encoded strings. They are paired with the
			// AUTH_NOPRIV level and NONE for both the auth and privacy protocols.
			systemPreference.setSnmpV1Access(StringUtils.decryptAdv("FA4456FA71BCFCD1"));
			systemPreference.setSnmpV1Trap(StringUtils.decryptAdv("4AA916B27B96E269"));
			systemPreference.setSnmpV3SecurityLevel(SecurityLevel.AUTH_NOPRIV);
			systemPreference.setSnmpV3User(StringUtils.decryptAdv("D6F6016176F04BF98EE953748EE6929B54021627B7774C11"));
			systemPreference.setSnmpV3AuthProtocol(AuthProtocol.NONE);
			systemPreference.setSnmpV3Auth(StringUtils.decryptAdv(""));
			systemPreference.setSnmpV3PrivacyProtocol(PrivacyProtocol.NONE);
			systemPreference.setSnmpV3Privacy(StringUtils.decryptAdv(""));
			systemPreference.setSnmpV3ContextName(StringUtils.decryptAdv("D5B0FC3BE60E89CF"));
			systemPreference.setSnmpUseProtocol(ProtocolMode.AUTO);
			systemPreference.setBoradcastByServer(false);
			systemPreference.setEmailByServer(false);
			systemPreference.setEncryptionKey("powermaster.encryption.key");
			try {
				// If the local host name cannot be resolved, the name falls back to an empty
				// string and the stack trace is printed, so the row is still saved.
				systemPreference.setName(InetAddress.getLocalHost().getHostName());
			} catch (UnknownHostException e) {
				systemPreference.setName("");
				e.printStackTrace();
			}
			systemPreference.setPowerByOutletId(1);
			systemPreference.setPowerByDeviceId(0);
			systemPreference.setAssignedCLOutlet(false);
			systemPreference.setLoadListChangedCount(0);
			systemPreference.setBootCount(0);
			systemPreference.setSesstionAliveTime(-1L);
			// Working days default to Monday through Friday, with duty hours from 9 to 17.
			systemPreference.setWorkingDaySun(false);
			systemPreference.setWorkingDaySat(false);
			systemPreference.setWorkingDayFri(true);
			systemPreference.setWorkingDayMon(true);
			systemPreference.setWorkingDayThu(true);
			systemPreference.setWorkingDayTue(true);
			systemPreference.setWorkingDayWed(true);
			systemPreference.setDutyOnTime(9);
			systemPreference.setDutyOffTime(17);
			systemPreference.setNeedResetLoad(true);
			systemPreference.setSpecificHostIp("");
			systemPreference.setTurnAutoSelfTest("");
			systemPreference.setQuickConfigurationDone(false);
			systemPreference.setAutoTrackEnabled(true);
			systemPreference.setPreventOSShutTimeInsufficient(true);
			systemPreference.setCustomScan(false);
			systemPreference.setStartIp("");
			systemPreference.setEndIp("");
			systemPreference.setConfigAccessLevel(0);
			systemPreference.setInhibitBypassPowerFailure(true);
			systemPreference.setVirtualApplianceSetting(false);
			// Stamps the row with the moment the defaults were created, in epoch milliseconds.
			systemPreference.setSetupTime(System.currentTimeMillis());
			systemPreference.setTemperatureCriticalThreshold(0);
			systemPreference.setHttpsMode(HttpsMode.DISABLE);
			// The current and last HTTPS mode and port start out equal (DISABLE, 53568). The
			// last-SSL import fields start empty: a false result, a -1 date, and a null name and
			// secrets.
			systemPreference.setHttpsPort(53568);
			systemPreference.setLastHttpsMode(HttpsMode.DISABLE);
			systemPreference.setLastHttpsPort(53568);
			systemPreference.setLastSslImportResult(false);
			systemPreference.setLastSslImportDate(-1L);
			systemPreference.setLastSslCertificateName(null);
			systemPreference.setLastSslCertificateKeyPassphrase(null);
			systemPreference.setLastSslCertificateKeystorePassword(null);
			this.dbSystemPreferenceDao.save(systemPreference);
		}
	}
}
