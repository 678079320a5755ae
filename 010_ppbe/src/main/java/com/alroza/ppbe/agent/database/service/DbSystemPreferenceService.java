/*
 * Keeps the agent's one system-preference row in the file database through the injected DAO.
 * Readers call getDbSystemPreference, which treats the first row from findAll as that row, and
 * writers pass changed data to save. initDefaultData seeds the row once, so it must run before any
 * reader expects a non-null result. On later starts it leaves stored data alone.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbSystemPreferenceDao;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.slave.database.model.field.LoggerStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.utility.Logger;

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

    public DbSystemPreferenceService() {
    }

    /**
     * Returns null instead of failing when the DAO gives back null or an empty list; if several
     * rows exist, only the first in findAll order is used.
     */
    public DbSystemPreference getDbSystemPreference() {
        List<DbSystemPreference> lstDbSystempreference = this.dbSystemPreferenceDao.findAll();
        return lstDbSystempreference != null && !lstDbSystempreference.isEmpty() ? lstDbSystempreference.get(0) : null;
    }

    /**
     * A null argument skips the DAO and yields null; otherwise the result is whatever the DAO's
     * save returns.
     */
    public DbSystemPreference save(DbSystemPreference dbSystemPreference) {
        return dbSystemPreference != null ? (DbSystemPreference)this.dbSystemPreferenceDao.save(dbSystemPreference) : null;
    }

    public void initDefaultData() {
        // Seeds only when the table holds no rows, so calling this on every start never overwrites
        // a stored preference.
        if (this.dbSystemPreferenceDao.findAll().size() == 0) {
            DbSystemPreference systemPreference = new DbSystemPreference();
            systemPreference.setDeviceId(0);
            // A fresh random UUID gives each installation its own identifier, and it stays fixed
            // because the row is not rebuilt later.
            systemPreference.setUid(UUID.randomUUID().toString());
            systemPreference.setLocation("");
            systemPreference.setContact("");
            systemPreference.setBoradcastByServer(false);
            systemPreference.setEmailByServer(false);
            systemPreference.setEncryptionKey("powermaster.encryption.key");
            String name = "";

            try {
                // The local host name becomes the default name; if the lookup fails, the name
                // stays empty and the error is only logged, so seeding still completes.
                name = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                name = "";
                Logger.println(e);
            }

            systemPreference.setName(name);
            systemPreference.setPowerByOutletId(1);
            systemPreference.setPowerByDeviceId(0);
            systemPreference.setAssignedCLOutlet(false);
            systemPreference.setLoadListChangedCount(0);
            systemPreference.setBootCount(0);
            systemPreference.setSesstionAliveTime(2592000000L);
            // Working days default to Monday through Friday, with Saturday and Sunday off.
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
            systemPreference.setCustomScan(false);
            systemPreference.setStartIp("");
            systemPreference.setEndIp("");
            systemPreference.setConfigAccessLevel(0);
            systemPreference.setInhibitBypassPowerFailure(true);
            systemPreference.setVirtualApplianceSetting(false);
            // Setup time is the wall-clock time in milliseconds at the moment of seeding.
            systemPreference.setSetupTime(System.currentTimeMillis());
            systemPreference.setTemperatureCriticalThreshold(0);
            systemPreference.setHttpsMode(HttpsMode.DISABLE);
            systemPreference.setHttpsPort(53568);
            // The last HTTPS mode and port start equal to the current ones, and the SSL import
            // fields start as false, -1 and null.
            systemPreference.setLastHttpsMode(HttpsMode.DISABLE);
            systemPreference.setLastHttpsPort(53568);
            systemPreference.setLastSslImportResult(false);
            systemPreference.setLastSslImportDate(-1L);
            systemPreference.setLastSslCertificateName((String)null);
            systemPreference.setLastSslCertificateKeyPassphrase((String)null);
            systemPreference.setLastSslCertificateKeystorePassword((String)null);
            systemPreference.setLoggerStatus(LoggerStatus.NORMAL);
            this.dbSystemPreferenceDao.save(systemPreference);
        }

    }
}
