package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbDevicePropertyDao;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceProperty;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads and writes the property row of each device.
 */
@Service
public class DbDevicePropertyService {

    @Autowired
    private DbDevicePropertyDao dbDevicePropertyDao;

    /**
     * Null when the device has no property row.
     */
    public DbDeviceProperty getPropertyByDeviceId(Long deviceId) {
        return dbDevicePropertyDao.findByDeviceId(deviceId);
    }

    public DbDeviceProperty save(DbDeviceProperty dbDeviceProperty) {
        return dbDevicePropertyDao.save(dbDeviceProperty);
    }
}
