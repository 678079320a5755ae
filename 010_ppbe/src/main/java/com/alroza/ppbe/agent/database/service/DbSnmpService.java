/*
 * Keeps one SNMP agent settings row, seeded when the table is empty and read back as row 0.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbSnmpDao;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmp;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbSnmpService {
    @Autowired
    private DbSnmpDao dbSnmpDao;

    public DbSnmp getDbSnmp() {
        // Throws IndexOutOfBoundsException on an empty table, so initDefaultData must run first.
        return dbSnmpDao.findAll().get(0);
    }

    public void save(DbSnmp dbSnmp) {
        dbSnmpDao.save(dbSnmp);
    }

    public void initDefaultData() {
        List<DbSnmp> list = dbSnmpDao.findAll();
        if (list.size() == 0) {
            DbSnmp dbSnmp = new DbSnmp();
            // 161 is the standard SNMP agent port; v1 and v3 access both start switched off.
            dbSnmp.setSnmpAgentPort(161);
            dbSnmp.setAllowV1(false);
            dbSnmp.setAllowV3(false);
            dbSnmpDao.save(dbSnmp);
        }
    }
}
