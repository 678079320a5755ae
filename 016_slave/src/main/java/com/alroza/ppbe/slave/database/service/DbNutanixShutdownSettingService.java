package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbNutanixShutdownSettingDao;
import com.alroza.ppbe.slave.database.model.filedb.DbNutanixShutdownSetting;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds a single settings row. Callers read the first row and treat an empty table as unset.
 */
@Service
public class DbNutanixShutdownSettingService {
    @Autowired
    private DbNutanixShutdownSettingDao dbNutanixShutdownSettingDao;

    public DbNutanixShutdownSetting save(DbNutanixShutdownSetting dbNutanixShutdownSetting) {
        return dbNutanixShutdownSettingDao.save(dbNutanixShutdownSetting);
    }

    /**
     * Returns the first stored row, or null when none exists yet, so callers must handle null
     * until initDefaultData has run.
     */
    public DbNutanixShutdownSetting getDbNutanixShutdownSetting() {
        List<DbNutanixShutdownSetting> list = dbNutanixShutdownSettingDao.findAll();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Seeds a disabled default row only when the table is empty, so saved settings survive
     * restarts. Timings start at zero and the Prism fields as empty strings.
     */
    public void initDefaultData() {
        List<DbNutanixShutdownSetting> list = dbNutanixShutdownSettingDao.findAll();
        if (list.size() == 0) {
            DbNutanixShutdownSetting dbNutanixShutdownSetting = new DbNutanixShutdownSetting();
            dbNutanixShutdownSetting.setEnable(false);
            dbNutanixShutdownSetting.setHypervisorType(1);
            dbNutanixShutdownSetting.setUvmShutdownTime(0);
            dbNutanixShutdownSetting.setVcenterShutdownTime(0);
            dbNutanixShutdownSetting.setHostShutdownTime(0);
            dbNutanixShutdownSetting.setClusterShutdownTime(0);
            dbNutanixShutdownSetting.setCvmShutdownTime(0);
            dbNutanixShutdownSetting.setVcenterVmName("");
            dbNutanixShutdownSetting.setPrismAddress("");
            dbNutanixShutdownSetting.setPrismUserName("");
            dbNutanixShutdownSetting.setPrismPassword("");
            
            dbNutanixShutdownSettingDao.save(dbNutanixShutdownSetting);
        }
    }
}
