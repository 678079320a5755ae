/*
 * Passes calls straight to the protected device DAO: listing, lookup by row id, by device id, by
 * address, and by device id plus outlet, then save and delete by id. Nothing is cached or checked
 * here.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbProtectedDeviceDao;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbProtectedDeviceService {
    @Autowired
    private DbProtectedDeviceDao dbProtectedDeviceDao;

    public List<DbProtectedDevice> getProtectedDevices() {
        return dbProtectedDeviceDao.findAll();
    }

    /**
     * One device id can match several rows, so this returns a list, while device id plus outlet is
     * looked up as a single row.
     */
    public List<DbProtectedDevice> getProtectedDevices(int deviceId) {
        return dbProtectedDeviceDao.findByDeviceId(deviceId);
    }

    public DbProtectedDevice getProtectedDeviceById(int protectedDeviceId) {
        Optional<DbProtectedDevice> dbProtectedDevice = dbProtectedDeviceDao.findById(protectedDeviceId);
        // An id with no row gives null, not an empty Optional.
        return dbProtectedDevice.orElse(null);
    }

    public DbProtectedDevice getProtectedDeviceByAddress(String address) {
        return dbProtectedDeviceDao.findByAddress(address);
    }

    public DbProtectedDevice getProtectedDeviceByDeviceIdAndOutlet (int deviceId, int outlet) {
        return dbProtectedDeviceDao.findByDeviceIdAndOutlet(deviceId, outlet);
    }

    public void save(DbProtectedDevice dbProtectedDevice) {
        dbProtectedDeviceDao.save(dbProtectedDevice);
    }

    public void delete(int protectedDeviceId) {
        dbProtectedDeviceDao.deleteById(protectedDeviceId);
    }
}
