package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbDeviceLoadDao;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceLoad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads and writes the loads connected to the outlets of devices.
 */
@Service
public class DbDeviceLoadService {

    @Autowired
    private DbDeviceLoadDao dbDeviceLoadDao;

    /**
     * Null when no load has this id.
     */
    public DbDeviceLoad getDeviceLoadById(Long id) {
        Optional<DbDeviceLoad> result = dbDeviceLoadDao.findById(id);

        if (result.isPresent()) {
            return result.get();
        }

        return null;
    }

    public List<DbDeviceLoad> getDeviceLoadList(Long deviceId) {
        return dbDeviceLoadDao.findByDeviceId(deviceId);
    }

    /**
     * The loads of the device keyed by outlet id.
     */
    public Map<Integer, DbDeviceLoad> getDeviceLoadMap(Long deviceId) {
        Map<Integer, DbDeviceLoad> loadMap = new HashMap<>();

        dbDeviceLoadDao.findByDeviceId(deviceId).forEach(load -> {
            loadMap.put(load.getOutletId(), load);
        });

        return loadMap;
    }

    public DbDeviceLoad save(DbDeviceLoad dbDeviceLoad) {
        return dbDeviceLoadDao.save(dbDeviceLoad);
    }

    /**
     * A null id is ignored.
     */
    public void delete(Long id) {
        if (null == id) {
            return;
        }

        dbDeviceLoadDao.deleteById(id);
    }

    @Transactional
    public void deleteAllLoadByDeviceId(Long deviceId) {
        dbDeviceLoadDao.deleteByDeviceId(deviceId);
    }
}
