/*
 * Keeps per-device preference rows. When a device has no row yet, initDefaultData seeds its
 * default preferences together with a matching eco task row, which it saves through
 * DbEcoTaskService looked up from SpringUtilAgent.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbDevicePreferenceDao;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbEcoTask;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbDevicePreferenceService {
    @Autowired
    private DbDevicePreferenceDao dbDevicePreferenceDao;

    /**
     * Returns the first row in the table whatever its device id. Returns null when the table is
     * empty or the DAO returns null.
     */
    public DbDevicePreference getDbDevicePreference() {
        List<DbDevicePreference> dbDevicePreferences = dbDevicePreferenceDao.findAll();
        // 只有一個 DbDevicePreference
        if (dbDevicePreferences != null && ! dbDevicePreferences.isEmpty()) {
            return dbDevicePreferences.get(0);
        }

        return null;
    }

    public void save(DbDevicePreference dbDevicePreference) {
        dbDevicePreferenceDao.save(dbDevicePreference);
    }

    public void initDefaultData(int deviceId) {
        List<DbDevicePreference> list = dbDevicePreferenceDao.findByDeviceId(deviceId);
        // Defaults are created only when no row exists for this device id, so calling again for a
        // known device changes nothing.
        if (0 == list.size()) {
            DbDevicePreference dbDevicePreference = new DbDevicePreference();
            dbDevicePreference.setDeviceId(deviceId);
            dbDevicePreference.setUpsName("");
            // Both date fields start at -1L rather than a real timestamp.
            dbDevicePreference.setReplacedDate(-1L);
            dbDevicePreference.setOutputCumulativeEnergyResetDate(-1L);
            dbDevicePreference.setOutletsAmount(8);

            dbDevicePreference.setSelfTestSchedulePeriodical(0);
            dbDevicePreference.setConnectLocation("");

            dbDevicePreferenceDao.save(dbDevicePreference);

            List<DbEcoTask> ecoTasks = new ArrayList<>();
            DbEcoTask ecoTaskError = new DbEcoTask();
            ecoTaskError.setDeviceId(dbDevicePreference.getDeviceId());
            ecoTasks.add(ecoTaskError);
            // The eco task is a new DbEcoTask that carries only the device id taken from the
            // preference just built.
            SpringUtilAgent.getBean(DbEcoTaskService.class).save(ecoTaskError);

            dbDevicePreferenceDao.save(dbDevicePreference);
        }
    }

}
