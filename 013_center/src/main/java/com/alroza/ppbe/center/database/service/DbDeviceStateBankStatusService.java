package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbDeviceStateBankStatusDao;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateBankStatus;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stores the load thresholds of PDU banks.
 */
@Service
public class DbDeviceStateBankStatusService {

    @Autowired
    private DbDeviceStateBankStatusDao dbDeviceStateBankStatusDao;

    /**
     * Null in, null out; nothing is written.
     */
    public DbDeviceStateBankStatus save(DbDeviceStateBankStatus bankStatus) {
        if (bankStatus == null) {
            return null;
        }
        return dbDeviceStateBankStatusDao.save(bankStatus);
    }
}
