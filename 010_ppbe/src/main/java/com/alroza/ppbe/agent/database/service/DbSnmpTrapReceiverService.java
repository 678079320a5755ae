/*
 * Passes calls through to the trap receiver DAO for listing, lookup, save, delete and bulk save or
 * delete. Ids arrive as int and are widened to the DAO's long key.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbSnmpTrapReceiverDao;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpTrapReceiver;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbSnmpTrapReceiverService {
    @Autowired
    private DbSnmpTrapReceiverDao dbSnmpTrapReceiverDao;

    public List<DbSnmpTrapReceiver> getDbSnmpTrapReceivers() {
        return dbSnmpTrapReceiverDao.findAll();
    }

    /**
     * The Optional is returned unchanged, so callers decide how to handle a missing receiver,
     * unlike the v1 community and v3 user lookups, which call get().
     */
    public Optional<DbSnmpTrapReceiver> getDbSnmpTrapReceiver(int id) {
        return dbSnmpTrapReceiverDao.findById((long) id);
    }

    public void save(DbSnmpTrapReceiver dbSnmpTrapReceiver) {
        dbSnmpTrapReceiverDao.save(dbSnmpTrapReceiver);
    }

    public void delete(int id) {
        dbSnmpTrapReceiverDao.deleteById((long) id);
    }

    public void saveAll(List<DbSnmpTrapReceiver> dbSnmpTrapReceiverList) {
        dbSnmpTrapReceiverDao.saveAll(dbSnmpTrapReceiverList);
    }

    public void deleteAll() {
        dbSnmpTrapReceiverDao.deleteAll();
    }

    /**
     * Seeds nothing, so the receiver table starts empty.
     */
    public void initDefaultData() {
    }
}
