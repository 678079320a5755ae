/*
 * Loads vCenter records and attaches to each its ESXi hosts, clusters and storages, taken from
 * maps keyed by vCenter id that three other services build, and sets the back-reference on each
 * child. Lookups return one composed vCenter, a flat list, or lists grouped by group id, and
 * getVCenterByIdWithoutComposeRelation skips the child maps. delete removes attached hosts,
 * clusters and storages through their services before the vCenter row, and deleteAll reads through
 * getVCenterList so those children are attached first. resetIdIndex2Max moves a sequence past the
 * largest id found in the vCenter and ESXi host tables.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbVMwareVCenterDao;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareCluster;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareESXiHost;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareStorage;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareVCenter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DbVMwareVCenterService {

    @Autowired
    private DbVMwareVCenterDao dbVMwareVCenterDao;

    /**
     * This and the next two services serve two roles: they build the vCenter-keyed child maps used
     * in composition, and delete hands each attached child back to them for removal.
     */
    @Autowired
    private DbVMwareESXiHostService dbVMwareESXiHostService;

    @Autowired
    private DbVMwareClusterService dbVMwareClusterService;

    @Autowired
    private DbVMwareStorageService dbVMwareStorageService;

    /**
     * The three child maps are built once for the whole list rather than per vCenter, and every
     * vCenter is composed against them.
     */
    public List<DbVMwareVCenter> getVCenterList() {
        List<DbVMwareVCenter> dbVMwareVCenterList = dbVMwareVCenterDao.findAll();
        Map<Long, List<DbVMwareESXiHost>> allHostMap = dbVMwareESXiHostService.getHostMapWithVCenterId();
        Map<Long, List<DbVMwareCluster>> allClutserMap = dbVMwareClusterService.getAllClusterListWithVCenterId();
        Map<Long, List<DbVMwareStorage>> allStorageMap = dbVMwareStorageService.getAllStorageListWithVCenterId();
        dbVMwareVCenterList.forEach(dbVMwareVCenter -> {
            composeVCenterRelation(dbVMwareVCenter, allHostMap, allClutserMap, allStorageMap);
        });
        return dbVMwareVCenterList;
    }

    /**
     * Groups composed vCenters by their group id; a null group id is a valid HashMap key and gets
     * its own bucket.
     */
    public Map<Long, List<DbVMwareVCenter>> getVCenterMapWithGroupId() {
        Map<Long, List<DbVMwareVCenter>> allVCenterListWithGroupId = new HashMap<Long, List<DbVMwareVCenter>>();
        Map<Long, List<DbVMwareESXiHost>> allHostMap = dbVMwareESXiHostService.getHostMapWithVCenterId();
        Map<Long, List<DbVMwareCluster>> allClutserMap = dbVMwareClusterService.getAllClusterListWithVCenterId();
        Map<Long, List<DbVMwareStorage>> allStorageMap = dbVMwareStorageService.getAllStorageListWithVCenterId();
        dbVMwareVCenterDao.findAll().forEach(dbVMwareVCenter -> {
            List<DbVMwareVCenter> currentList = allVCenterListWithGroupId.get(dbVMwareVCenter.getBelongGroupId());
            if (currentList == null) {
                currentList = new ArrayList<DbVMwareVCenter>();
                allVCenterListWithGroupId.put(dbVMwareVCenter.getBelongGroupId(), currentList);
            }
            // Composition happens before the add, so each bucket holds fully linked vCenters.
            composeVCenterRelation(dbVMwareVCenter, allHostMap, allClutserMap, allStorageMap);
            currentList.add(dbVMwareVCenter);
        });
        return allVCenterListWithGroupId;
    }

    /**
     * Plain lookup: hosts, clusters and storages are left as the entity holds them, so delete on
     * this result cascades only to what those fields already contain.
     */
    public DbVMwareVCenter getVCenterByIdWithoutComposeRelation(Long vCenterId) {
        if (vCenterId == null) return null;
        Optional<DbVMwareVCenter> optionalObj = dbVMwareVCenterDao.findById(vCenterId);
        if (optionalObj.isPresent()) return optionalObj.get();
        return null;
    }

    /**
     * Builds the child maps for every vCenter even though only the entry for this id is used.
     */
    public DbVMwareVCenter getVCenterById(Long vCenterId) {
        if (vCenterId == null) return null;
        Optional<DbVMwareVCenter> optionalObj = dbVMwareVCenterDao.findById(vCenterId);
        if (optionalObj.isPresent()) {
            DbVMwareVCenter dbVMwareVCenter = optionalObj.get();
            Map<Long, List<DbVMwareESXiHost>> allHostMap = dbVMwareESXiHostService.getHostMapWithVCenterId();
            Map<Long, List<DbVMwareCluster>> allClutserMap = dbVMwareClusterService.getAllClusterListWithVCenterId();
            Map<Long, List<DbVMwareStorage>> allStorageMap = dbVMwareStorageService.getAllStorageListWithVCenterId();
            composeVCenterRelation(dbVMwareVCenter, allHostMap, allClutserMap, allStorageMap);
            return dbVMwareVCenter;
        }
        return null;
    }

    /**
     * findByAddress may match several rows; only the first in the DAO's order is composed and
     * returned, and a null or empty result gives null.
     */
    public DbVMwareVCenter getVCenterByAddress(String vCenterAddress) {
        List<DbVMwareVCenter> dbVMwareVCenterList = dbVMwareVCenterDao.findByAddress(vCenterAddress);
        if (dbVMwareVCenterList != null && !dbVMwareVCenterList.isEmpty()) {
            DbVMwareVCenter dbVMwareVCenter = dbVMwareVCenterList.get(0);
            Map<Long, List<DbVMwareESXiHost>> allHostMap = dbVMwareESXiHostService.getHostMapWithVCenterId();
            Map<Long, List<DbVMwareCluster>> allClutserMap = dbVMwareClusterService.getAllClusterListWithVCenterId();
            Map<Long, List<DbVMwareStorage>> allStorageMap = dbVMwareStorageService.getAllStorageListWithVCenterId();
            composeVCenterRelation(dbVMwareVCenter, allHostMap, allClutserMap, allStorageMap);
            return dbVMwareVCenter;
        }
        return null;
    }

    /**
     * Each child list comes from the map entry for this vCenter id. With no entry, the field is
     * set to null rather than an empty list and the loop is skipped; otherwise the vCenter and its
     * children point at each other.
     */
    private void composeVCenterRelation(DbVMwareVCenter dbVMwareVCenter, Map<Long, List<DbVMwareESXiHost>> allHostMap, Map<Long, List<DbVMwareCluster>> allClusterMap, Map<Long, List<DbVMwareStorage>> allStorageMap) {
        List<DbVMwareESXiHost> allHostList = allHostMap.get(dbVMwareVCenter.getId());
        dbVMwareVCenter.setEsxiHosts(allHostList);
        if (allHostList != null) allHostList.forEach(dbVMwareESXiHost -> {
            dbVMwareESXiHost.setVCenter(dbVMwareVCenter);
        });

        List<DbVMwareCluster> clusterList = allClusterMap.get(dbVMwareVCenter.getId());
        dbVMwareVCenter.setClusters(clusterList);
        if (clusterList != null) clusterList.forEach(dbVMwareCluster -> {
            dbVMwareCluster.setvCenter(dbVMwareVCenter);
        });

        List<DbVMwareStorage> storageList = allStorageMap.get(dbVMwareVCenter.getId());
        dbVMwareVCenter.setStoreages(storageList);
        if (storageList != null) storageList.forEach(dbVMwareStorage -> {
            dbVMwareStorage.setvCenter(dbVMwareVCenter);
        });
    }

    /**
     * Cascade order is hosts, clusters, storages, each through its own service, then the vCenter
     * row. It relies on fields filled by composeVCenterRelation or by the caller, and null fields
     * are skipped.
     */
    public void delete(DbVMwareVCenter dbVMwareVCenter) {
        if (dbVMwareVCenter.getEsxiHosts() != null) {
            dbVMwareVCenter.getEsxiHosts().forEach(dbVMwareESXiHost -> {
                dbVMwareESXiHostService.delete(dbVMwareESXiHost);
            });
        }

        if (dbVMwareVCenter.getClusters() != null) {
            dbVMwareVCenter.getClusters().forEach(dbVMwareCluster -> {
                dbVMwareClusterService.delete(dbVMwareCluster);
            });
        }

        if (dbVMwareVCenter.getStoreages() != null) {
            dbVMwareVCenter.getStoreages().forEach(dbVMwareStorage -> {
                dbVMwareStorageService.delete(dbVMwareStorage);
            });
        }
        // Re-reading by id makes an already removed row a no-op; a vCenter with a null id deletes
        // no row of its own.
        if (dbVMwareVCenter.getId() != null) {
            Optional<DbVMwareVCenter> dbVMwareOptional = dbVMwareVCenterDao.findById(dbVMwareVCenter.getId());
            if (dbVMwareOptional.isPresent()) dbVMwareVCenterDao.delete(dbVMwareOptional.get());
        }
    }

    /**
     * Goes through getVCenterList rather than a bulk DAO delete, so each vCenter is composed first
     * and delete cascades to its hosts, clusters and storages.
     */
    public void deleteAll() {
        List<DbVMwareVCenter> allDbVMwareVCenterList = getVCenterList();
        allDbVMwareVCenterList.forEach(dbVMwareVCenter -> {
            delete(dbVMwareVCenter);
        });
    }

    /**
     * Passes the entity straight to the DAO with no null check and returns the DAO's result.
     */
    public DbVMwareVCenter save(DbVMwareVCenter dbVMwareVCenter) {
        return dbVMwareVCenterDao.save(dbVMwareVCenter);
    }

    /**
     * Saves one by one in list order; the saved instances returned by save are discarded.
     */
    public void saveAll(List<DbVMwareVCenter> dbVMwareVCenterList) {
        dbVMwareVCenterList.forEach(dbVMwareVCenter -> {
            save(dbVMwareVCenter);
        });
    }

    /**
     * In one transaction, finds the highest id across the vCenter and ESXi host tables and resets
     * the "default" sequence to the next value.
     */
    @Transactional
    public void resetIdIndex2Max() {
        // The UNION takes ids from both tables: a vCenter maximum of 12 and a host maximum of 40
        // give 40.
        BigInteger maxId = dbVMwareVCenterDao.executeNativeSqlWithSingleResult("SELECT MAX(id) FROM ((SELECT id FROM DB_VMWARE_VCENTER) UNION (SELECT id FROM DB_VMWARE_ESXI_HOST))", null);
        // Empty tables yield null, which becomes 1, and a negative maximum also becomes 1;
        // otherwise one is added, so a maximum of 40 sets the sequence to 41 and a maximum of 0
        // gives 1.
        if(maxId == null || maxId.compareTo(BigInteger.ZERO) == -1) maxId = BigInteger.ONE;
        else maxId = maxId.add(BigInteger.ONE);
        dbVMwareVCenterDao.resetHibernateSequencesNativeSql("default", maxId);
    }
}
