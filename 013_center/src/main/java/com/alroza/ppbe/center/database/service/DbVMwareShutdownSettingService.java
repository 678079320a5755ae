package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbVMwareShutdownSettingDao;
import com.alroza.ppbe.center.database.model.field.VMwareDeviceType;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareShutdownSetting;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads and creates the shutdown setting of one VMware device, keyed by device type and id.
 */
@Service
public class DbVMwareShutdownSettingService {

    @Autowired
    private DbVMwareShutdownSettingDao dbVMwareShutdownSettingDao;

    /**
     * Returns null when the device has no stored setting.
     */
    public DbVMwareShutdownSetting getShutdownSetting(VMwareDeviceType deviceType, Long deviceId) {
        List<DbVMwareShutdownSetting> settings = dbVMwareShutdownSettingDao.findByDeviceTypeAndDeviceId(deviceType, deviceId);
        if (settings != null && !settings.isEmpty()) {
            return settings.get(0);
        }
        return null;
    }

    /**
     * Stores a new setting for the device and returns it.
     */
    public DbVMwareShutdownSetting initShutdownSetting(VMwareDeviceType deviceType, Long deviceId) {
        DbVMwareShutdownSetting setting = new DbVMwareShutdownSetting();
        setting.setDeviceType(deviceType);
        setting.setDeviceId(deviceId);
        return dbVMwareShutdownSettingDao.save(setting);
    }
}
