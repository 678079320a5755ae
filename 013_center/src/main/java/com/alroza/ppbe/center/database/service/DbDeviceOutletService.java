package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbDeviceOutletDao;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads and writes the outlets of devices.
 */
@Service
public class DbDeviceOutletService {

    @Autowired
    private DbDeviceOutletDao dbDeviceOutletDao;

    /**
     * Null when the device has no outlet with this outlet id.
     */
    public DbDeviceOutlet getDeviceOutletByDeviceIdAndOutletId(Long deviceId, Integer outletId) {
        return dbDeviceOutletDao.findByDeviceIdAndOutletId(deviceId, outletId);
    }

    public DbDeviceOutlet save(DbDeviceOutlet dbDeviceOutlet) {
        return dbDeviceOutletDao.save(dbDeviceOutlet);
    }

    /**
     * A null id is ignored.
     */
    public void delete(Long outletRowId) {
        if (null == outletRowId) {
            return;
        }

        dbDeviceOutletDao.deleteById(outletRowId);
    }
}
