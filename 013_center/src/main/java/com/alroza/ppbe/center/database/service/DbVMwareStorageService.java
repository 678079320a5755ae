/*
 * Loads, saves and deletes VMware storage records and attaches to each loaded one its shutdown
 * setting of type STORAGE. When no setting exists it is created on the spot, so the read methods
 * can also write. No child records hang off storage here, so deletion removes only the storage row
 * itself.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbVMwareStorageDao;
import com.alroza.ppbe.center.database.model.field.VMwareDeviceType;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareShutdownSetting;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareStorage;
import com.alroza.ppbe.database.config.DatabaseWhiteList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DbVMwareStorageService {

    @Autowired
    private DbVMwareStorageDao dbVMwareStorageDao;

    @Autowired
    private DbVMwareShutdownSettingService dbVMwareShutdownSettingService;

    /**
     * Groups composed storage records by vCenter id, keeping findAll order within each list; a
     * null vCenter id becomes a null key, which HashMap accepts.
     */
    public Map<Long, List<DbVMwareStorage>> getAllStorageListWithVCenterId() {
        Map<Long, List<DbVMwareStorage>> allStorageList = new HashMap<>();
        List<DbVMwareStorage> allStorage = this.dbVMwareStorageDao.findAll();
        allStorage.forEach(e -> {
            Long vCenterId = e.getvCenterId();
            List<DbVMwareStorage> storageList = allStorageList.get(vCenterId);
            if (storageList == null) {
                storageList = new ArrayList<>();
                allStorageList.put(vCenterId, storageList);
            }
            this.composeStorageRelation(e);
            storageList.add(e);
        });
        return allStorageList;
    }

    /**
     * Returns the composed storage, or null when no row has this id.
     */
    public DbVMwareStorage getStorageById(Long id) {
        Optional<DbVMwareStorage> dbVMwareStorage = this.dbVMwareStorageDao.findById(id);
        if (dbVMwareStorage.isPresent()) {
            DbVMwareStorage storage = dbVMwareStorage.get();
            this.composeStorageRelation(storage);
            return storage;
        }
        return null;
    }

    /**
     * Returns the first storage wired to the given power source and outlet, composed, or null when
     * none matches.
     */
    public DbVMwareStorage getStorageByPowerSource(Long powerSourceId, Integer powerSourceOutletId) {
        List<DbVMwareStorage> storages = this.dbVMwareStorageDao.findByPowerSourceIdAndPowerSourceOutletId(powerSourceId, powerSourceOutletId);
        if (storages != null && storages.size() > 0) {
            DbVMwareStorage dbVMwareStorage = storages.get(0);
            this.composeStorageRelation(dbVMwareStorage);
            return dbVMwareStorage;
        }
        return null;
    }

    public List<DbVMwareStorage> getAllStorageList() {
        List<DbVMwareStorage> allStorages = this.dbVMwareStorageDao.findAll();
        // A null result from findAll is returned as null rather than as an empty list.
        if (allStorages != null) {
            allStorages.forEach(e -> this.composeStorageRelation(e));
        }
        return allStorages;
    }

    /**
     * Gets the STORAGE shutdown setting for this id, or creates one when none exists, and attaches
     * it to the entity.
     */
    private void composeStorageRelation(DbVMwareStorage storage) {
        DbVMwareShutdownSetting vmShutdownSetting = this.dbVMwareShutdownSettingService
                .getShutdownSetting(VMwareDeviceType.STORAGE, storage.getId());
        if (vmShutdownSetting == null) {
            vmShutdownSetting = this.dbVMwareShutdownSettingService.initShutdownSetting(VMwareDeviceType.STORAGE, storage.getId());
        }
        storage.setVmShutdownSetting(vmShutdownSetting);
    }

    public DbVMwareStorage save(DbVMwareStorage storage) {
        return this.dbVMwareStorageDao.save(storage);
    }

    /**
     * Reads the row again by id before deleting, so a storage with a null id or without a row is
     * skipped without error.
     */
    public void delete(DbVMwareStorage storage) {
        if (storage.getId() != null) {
            Optional<DbVMwareStorage> dbVMwareStorage = this.dbVMwareStorageDao.findById(storage.getId());
            if (dbVMwareStorage.isPresent()) {
                this.dbVMwareStorageDao.delete(dbVMwareStorage.get());
            }
        }
    }

    public void deleteAll() {
        // Loads every storage record, composing each one, then deletes them one by one.
        this.getAllStorageList().forEach(e -> this.delete(e));
    }

    public void saveAll(List<DbVMwareStorage> dbVMwareStorageList) {
        // Saves one at a time and discards what save returns.
        dbVMwareStorageList.forEach(e -> this.save(e));
    }

    /**
     * Reset identity sequence to max
     */
    @Transactional
    public void resetIdIndex2Max() {
        String table = "DB_VMWARE_STORAGE";
        String column = "ID";
        List<String> tableNameWhitelist = DatabaseWhiteList.getTableNameWhiteList("management");
        List<String> colNameWhitelist = DatabaseWhiteList.getColumnNameWhiteList("management");
        // Passes the table and column names, together with the whitelists looked up under
        // "management", to the DAO's native-SQL reset.
        this.dbVMwareStorageDao.resetIdentitySequenceToMaxNativeSql(table,column,tableNameWhitelist,colNameWhitelist);
    }
}
