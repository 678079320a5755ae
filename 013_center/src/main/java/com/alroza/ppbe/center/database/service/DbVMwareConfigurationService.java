/*
 * Manages VMware configuration records, one of which, with id 1, is treated as the default. That
 * default is seeded when the table is empty and is reset instead of deleted; the other methods
 * pass straight through to the DAO.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbVMwareConfigurationDao;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareConfiguration;
import com.alroza.ppbe.database.config.DatabaseWhiteList;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DbVMwareConfigurationService {

    @Autowired
    private DbVMwareConfigurationDao dbVMwareConfigurationDao;

    public List<DbVMwareConfiguration> getDbVMwareConfigurations() {
        return this.dbVMwareConfigurationDao.findAll();
    }

    /**
     * Returns null for a null id or a missing row.
     */
    public DbVMwareConfiguration getDbVMwareConfigurationById(Long id) {
        if (id == null) {
            return null;
        }
        return this.dbVMwareConfigurationDao.findById(id).orElse(null);
    }

    /**
     * A null argument returns null without touching the DAO.
     */
    public DbVMwareConfiguration save(DbVMwareConfiguration dbLocation) {
        if (dbLocation == null) {
            return null;
        } else {
            return this.dbVMwareConfigurationDao.save(dbLocation);
        }
    }

    public void deleteDbVMwareConfigurationById(Long id) {
        if (id == null) {
            return;
        }
        // The record with id 1 is never removed here: deleting it only resets its name to
        // "Configuration" and keeps the row.
        if (id.equals(1L)) {
            this.resetDefaultVMwareConfiguration();
        } else {
            // The existence check turns deleting an unknown id into a quiet no-op.
            if (this.dbVMwareConfigurationDao.existsById(id)) {
                this.dbVMwareConfigurationDao.deleteById(id);
            }
        }
    }

    public void initDefaultData() {
        List<DbVMwareConfiguration> dbVMwareConfigurations = this.getDbVMwareConfigurations();
        // Seeds only when the table has no rows at all; if rows exist but none has id 1, nothing
        // is created.
        if (dbVMwareConfigurations.isEmpty()) {
            DbVMwareConfiguration dbVMwareConfiguration = new DbVMwareConfiguration();
            dbVMwareConfiguration.setId(1L);
            dbVMwareConfiguration.setName("Configuration");
            this.save(dbVMwareConfiguration);
        }
    }

    /**
     * Only the name is reset, other fields keep their values; if row 1 is missing nothing happens.
     */
    private void resetDefaultVMwareConfiguration() {
        DbVMwareConfiguration dbVMwareConfiguration = this.getDbVMwareConfigurationById(1L);
        if (dbVMwareConfiguration != null) {
            dbVMwareConfiguration.setName("Configuration");
            this.save(dbVMwareConfiguration);
        }
    }

    public List<DbVMwareConfiguration> saveAll(List<DbVMwareConfiguration> dbVMwareConfigurations) {
        List<DbVMwareConfiguration> result = new ArrayList<>();
        for (DbVMwareConfiguration dbVMwareConfiguration : dbVMwareConfigurations) {
            // A null element yields a null entry in the result, because save returns null for it.
            result.add(this.save(dbVMwareConfiguration));
        }
        return result;
    }

    public void deleteAll() {
        this.dbVMwareConfigurationDao.deleteAll();
    }

    /**
     * Reset identity sequence to max
     */
    @Transactional
    public void resetIdIndex2Max() {
        String table = "DB_VMWARE_CONFIGURATION";
        String column = "ID";
        List<String> tableNameWhitelist = DatabaseWhiteList.getTableNameWhiteList("management");
        List<String> colNameWhitelist = DatabaseWhiteList.getColumnNameWhiteList("management");
        this.dbVMwareConfigurationDao.resetIdentitySequenceToMaxNativeSql(table,column,tableNameWhitelist,colNameWhitelist);
    }
}
