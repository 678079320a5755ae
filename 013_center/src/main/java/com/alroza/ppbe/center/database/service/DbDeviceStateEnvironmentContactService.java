package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbDeviceStateEnvironmentContactDao;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateEnvironmentContact;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stores the contacts of environment sensors.
 */
@Service
public class DbDeviceStateEnvironmentContactService {

    @Autowired
    private DbDeviceStateEnvironmentContactDao dbDeviceStateEnvironmentContactDao;

    public DbDeviceStateEnvironmentContact save(DbDeviceStateEnvironmentContact contact) {
        return dbDeviceStateEnvironmentContactDao.save(contact);
    }
}
