/*
 * Manages the SNMP v1 community table: listing, lookup by id, save, bulk save and delete all.
 * initDefaultData inserts four communities when the table is empty. Access types are stored as
 * AccessType ordinals, so stored rows depend on the order of that enum's constants.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType;
import com.alroza.ppbe.agent.database.dao.filedb.DbSnmpV1CommunityDao;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV1Community;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbSnmpV1CommunityService {
    @Autowired
    private DbSnmpV1CommunityDao dbSnmpV1CommunityDao;

    public List<DbSnmpV1Community> getDbSnmpV1Communities() {
        return dbSnmpV1CommunityDao.findAll();
    }

    public DbSnmpV1Community getDbSnmpV1Community(int id) {
        // Optional.get() throws NoSuchElementException when no row has this id; the int id is
        // widened to the DAO's long key.
        return dbSnmpV1CommunityDao.findById((long) id).get();
    }

    public void save(DbSnmpV1Community dbSnmpV1Community) {
        dbSnmpV1CommunityDao.save(dbSnmpV1Community);
    }

    public void saveAll(List<DbSnmpV1Community> dbSnmpV1CommunityList) {
        dbSnmpV1CommunityDao.saveAll(dbSnmpV1CommunityList);
    }

    public void deleteAll() {
        dbSnmpV1CommunityDao.deleteAll();
    }

    public void initDefaultData() {
        List<DbSnmpV1Community> list = dbSnmpV1CommunityDao.findAll();
        // Seeding runs only on an empty table, so existing communities are never duplicated or
        // overwritten.
        if (list.size() == 0) {
            DbSnmpV1Community dbSnmpV1Community1 = new DbSnmpV1Community();
            dbSnmpV1Community1.setAddress("0.0.0.0");
            dbSnmpV1Community1.setCommunity("public");
            // ordinal() ties the saved number to where READ_ONLY sits in AccessType; reordering or
            // inserting constants there would change the meaning of rows already stored.
            dbSnmpV1Community1.setAccessType(AccessType.READ_ONLY.ordinal());

            DbSnmpV1Community dbSnmpV1Community2 = new DbSnmpV1Community();
            dbSnmpV1Community2.setAddress("0.0.0.0");
            dbSnmpV1Community2.setCommunity("private");
            dbSnmpV1Community2.setAccessType(AccessType.READ_WRITE.ordinal());

            DbSnmpV1Community dbSnmpV1Community3 = new DbSnmpV1Community();
            dbSnmpV1Community3.setAddress("0.0.0.0");
            dbSnmpV1Community3.setCommunity("public2");
            dbSnmpV1Community3.setAccessType(AccessType.DISABLE.ordinal());

            DbSnmpV1Community dbSnmpV1Community4 = new DbSnmpV1Community();
            dbSnmpV1Community4.setAddress("0.0.0.0");
            dbSnmpV1Community4.setCommunity("public3");
            dbSnmpV1Community4.setAccessType(AccessType.DISABLE.ordinal());


            // The empty list from findAll is reused as the batch, and saveAll writes all four rows
            // in this order.
            list.add(dbSnmpV1Community1);
            list.add(dbSnmpV1Community2);
            list.add(dbSnmpV1Community3);
            list.add(dbSnmpV1Community4);
            this.saveAll(list);
        }
    }
}
