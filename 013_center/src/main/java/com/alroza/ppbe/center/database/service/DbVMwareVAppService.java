/*
 * Reads vApp records through the DAO and returns them as a flat list, as an id-keyed map, or
 * grouped by ESXi host id, vCenter id or cluster id. In the grouped form each vApp is linked in
 * memory to its parent vApp, its child vApps and its virtual machines. Each grouping method loads
 * every vApp once into an id-keyed map and every VM once into a map keyed by vApp id, then calls
 * composeVAppRelation per vApp, so all links point at the same loaded instances. delete follows
 * those links to remove VMs and child vApps before the vApp row, so it only reaches descendants
 * that were attached beforehand.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbVMwareVAppDao;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareVApp;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareVirtualMachine;
import com.alroza.ppbe.database.config.DatabaseWhiteList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* cpcenter database DbVMwareVAppService, use for process VMware like operation
*/
@Service
public class DbVMwareVAppService {

    @Autowired
    private DbVMwareVAppDao dbVMwareVAppDao;

    @Autowired
    private DbVMwareVirtualMachineService dbVMwareVirtualMachineService;

    /**
     * Never returns null: a null result from findAll is replaced by an empty list, so callers can
     * iterate directly.
     */
    public List<DbVMwareVApp> getAllVappList() {
        List<DbVMwareVApp> entityList = dbVMwareVAppDao.findAll();
        if (entityList == null) {
            entityList = new ArrayList<DbVMwareVApp>();
        }
        return entityList;
    }

    /**
     * Builds a fresh id-to-vApp map on every call; the grouping methods use it as the lookup table
     * for parent and child links.
     */
    public Map<Long, DbVMwareVApp> getVAppMap() {
        Map<Long, DbVMwareVApp> allVAppMap = new HashMap<Long, DbVMwareVApp>();
        dbVMwareVAppDao.findAll().forEach(entity -> {
            allVAppMap.put(entity.getId(), entity);
        });
        return allVAppMap;
    }

    /**
     * A null id returns null without a DAO call, and a missing row also yields null rather than an
     * empty Optional.
     */
    public DbVMwareVApp getVMwareVApp(Long vAppId) {
        if (vAppId == null) {
            return null;
        }
        Optional<DbVMwareVApp> optional = dbVMwareVAppDao.findById(vAppId);
        if (optional.isPresent()) {
            return optional.get();
        }
        return null;
    }

    /**
     * composeVAppRelation scans every vApp to find children, so the cost grows with the square of
     * the vApp count: 100 vApps mean 10,000 child checks.
     */
    public Map<Long, List<DbVMwareVApp>> getAllVAppListWithHostId() {
        Map<Long, List<DbVMwareVApp>> allVAppListWithHostId = new HashMap<Long, List<DbVMwareVApp>>();
        Map<Long, List<DbVMwareVirtualMachine>> allVirtualMachineListWithVAppIdMap = dbVMwareVirtualMachineService.getAllVMListWithVAppId();
        Map<Long, DbVMwareVApp> allVAppMap = getVAppMap();
        for (Entry<Long, DbVMwareVApp> entrty : allVAppMap.entrySet()) {
            DbVMwareVApp dbVMwareVApp = entrty.getValue();
            Long esxiHostId = dbVMwareVApp.getEsxiHostId();
            // The first vApp seen for a host id creates and registers its list, and later ones
            // append to it; a null host id becomes its own HashMap key.
            List<DbVMwareVApp> dbVMwareVAppList = allVAppListWithHostId.get(esxiHostId);
            if (dbVMwareVAppList == null) {
                dbVMwareVAppList = new ArrayList<DbVMwareVApp>();
                allVAppListWithHostId.put(esxiHostId, dbVMwareVAppList);
            }
            // Relations are set on the same instance that goes into the bucket, so every returned
            // vApp has its parent, children and VMs filled in.
            composeVAppRelation(dbVMwareVApp, allVAppMap, allVirtualMachineListWithVAppIdMap);
            dbVMwareVAppList.add(dbVMwareVApp);
        }

        return allVAppListWithHostId;
    }

    /**
     * Same grouping and composition as by host, keyed on vCenter id instead.
     */
    public Map<Long, List<DbVMwareVApp>> getAllVAppListWithVCenterId() {
        Map<Long, List<DbVMwareVApp>> allVAppListWithVCenterId = new HashMap<Long, List<DbVMwareVApp>>();
        Map<Long, List<DbVMwareVirtualMachine>> allVirtualMachineListWithVAppIdMap = dbVMwareVirtualMachineService.getAllVMListWithVAppId();
        Map<Long, DbVMwareVApp> allVAppMap = getVAppMap();
        for (Entry<Long, DbVMwareVApp> entrty : allVAppMap.entrySet()) {
            DbVMwareVApp dbVMwareVApp = entrty.getValue();
            Long vCenterId = dbVMwareVApp.getvCenterId();
            List<DbVMwareVApp> dbVMwareVAppList = allVAppListWithVCenterId.get(vCenterId);
            if (dbVMwareVAppList == null) {
                dbVMwareVAppList = new ArrayList<DbVMwareVApp>();
                allVAppListWithVCenterId.put(vCenterId, dbVMwareVAppList);
            }
            composeVAppRelation(dbVMwareVApp, allVAppMap, allVirtualMachineListWithVAppIdMap);
            dbVMwareVAppList.add(dbVMwareVApp);
        }

        return allVAppListWithVCenterId;
    }

    /**
     * vApps whose cluster id is -1 are left out entirely and are not composed.
     */
    public Map<Long, List<DbVMwareVApp>> getAllVAppListWithClusterId() {
        Map<Long, List<DbVMwareVApp>> allVAppListWithClusterId = new HashMap<Long, List<DbVMwareVApp>>();
        Map<Long, List<DbVMwareVirtualMachine>> allVirtualMachineListWithVAppIdMap = dbVMwareVirtualMachineService.getAllVMListWithVAppId();
        Map<Long, DbVMwareVApp> allVAppMap = getVAppMap();
        for (Entry<Long, DbVMwareVApp> entrty : allVAppMap.entrySet()) {
            DbVMwareVApp dbVMwareVApp = entrty.getValue();
            Long clusterId = dbVMwareVApp.getClusterId();
            // The Long is unboxed for the comparison with -1, so a null cluster id throws
            // NullPointerException here.
            if (clusterId == -1) continue;
            List<DbVMwareVApp> dbVMwareVAppList = allVAppListWithClusterId.get(clusterId);
            if (dbVMwareVAppList == null) {
                dbVMwareVAppList = new ArrayList<DbVMwareVApp>();
                allVAppListWithClusterId.put(clusterId, dbVMwareVAppList);
            }
            composeVAppRelation(dbVMwareVApp, allVAppMap, allVirtualMachineListWithVAppIdMap);
            dbVMwareVAppList.add(dbVMwareVApp);
        }

        return allVAppListWithClusterId;
    }

    /**
     * A parent id of -1 means top level; any other id is looked up in the map, and a parent
     * missing from the map leaves parentVapp set to null.
     */
    private void composeVAppRelation(DbVMwareVApp dbVMwareVApp, Map<Long, DbVMwareVApp> allDbVMwareVAppMap, Map<Long, List<DbVMwareVirtualMachine>> allVirtualMachineListWithVAppIdMap) {
        long parentVappId = dbVMwareVApp.getParentVappId();
        if (parentVappId != -1) {
            DbVMwareVApp parentVapp = allDbVMwareVAppMap.get(parentVappId);
            dbVMwareVApp.setParentVapp(parentVapp);
        }

        // Children are found by scanning all vApps for ones whose parent id equals this vApp's id:
        // vApps 5 and 7 with parent 3 become vApp 3's list [5, 7], in map iteration order. A vApp
        // without children gets an empty list, never null.
        List<DbVMwareVApp> currentVAppList = new ArrayList<DbVMwareVApp>();
        for (Entry<Long, DbVMwareVApp> entry : allDbVMwareVAppMap.entrySet()) {
            DbVMwareVApp childDbVMwareVApp = entry.getValue();
            Long childParentVappId = childDbVMwareVApp.getParentVappId();
            if (dbVMwareVApp.getId().equals(childParentVappId)) {
                currentVAppList.add(childDbVMwareVApp);
            }
        }
        dbVMwareVApp.setVapps(currentVAppList);

        // Each VM in this vApp's bucket gets a back-reference to it. Without VMs the lookup
        // returns null, and null rather than an empty list is stored as virtualMachines.
        List<DbVMwareVirtualMachine> dbVMwareVirtualMachineList = allVirtualMachineListWithVAppIdMap.get(dbVMwareVApp.getId());
        if(dbVMwareVirtualMachineList != null) dbVMwareVirtualMachineList.forEach(dbVMwareVirtualMachine -> dbVMwareVirtualMachine.setVapp(dbVMwareVApp));
        dbVMwareVApp.setVirtualMachines(dbVMwareVirtualMachineList);
    }

    /**
     * A null argument returns null without touching the DAO; otherwise the DAO's save result is
     * returned.
     */
    public DbVMwareVApp save(DbVMwareVApp dbVMwareVApp) {
        if(dbVMwareVApp == null) return null;
        return dbVMwareVAppDao.save(dbVMwareVApp);
    }

    /**
     * The cascade runs in this order: VMs, then child vApps recursively, then this row. A vApp
     * that no grouping method has composed may carry no links, and then only its own row is
     * removed.
     */
    public void delete(DbVMwareVApp dbVMwareVApp) {
        if(dbVMwareVApp.getVirtualMachines() != null) dbVMwareVApp.getVirtualMachines().forEach(vm -> dbVMwareVirtualMachineService.delete(vm));
        if(dbVMwareVApp.getVapps() != null) dbVMwareVApp.getVapps().forEach(childVapp -> delete(childVapp));
        // Re-reading by id makes an already deleted row a no-op; an unsaved entity with a null id
        // deletes no row of its own.
        if (dbVMwareVApp.getId() != null) {
            Optional<DbVMwareVApp> dbVMwareOptional = dbVMwareVAppDao.findById(dbVMwareVApp.getId());
            if (dbVMwareOptional.isPresent()) dbVMwareVAppDao.delete(dbVMwareOptional.get());
        }
    }

    /**
     * Saves one at a time through save, so null elements come back as null entries at the same
     * positions, and a null list throws NullPointerException.
     */
    public List<DbVMwareVApp> saveAll(List<DbVMwareVApp> dbVMwareVAppList) {
        List<DbVMwareVApp> dbVMwareVAppList1 = new ArrayList<DbVMwareVApp>();
        for(DbVMwareVApp entity : dbVMwareVAppList) {
            dbVMwareVAppList1.add(save(entity));
        }
        return dbVMwareVAppList1;
    }

    /**
     * Bulk delete through the DAO, without the VM and child-vApp cascade that delete performs.
     */
    public void deleteAll() {
        dbVMwareVAppDao.deleteAll();
    }

    /**
     * In one transaction, passes the table and column names with the "management" whitelists to
     * the DAO's native-SQL identity reset.
     */
    @Transactional
    public void resetIdIndex2Max() {
        dbVMwareVAppDao.resetIdentitySequenceToMaxNativeSql("DB_VMWARE_VAPP","ID", DatabaseWhiteList.getTableNameWhiteList("management"), DatabaseWhiteList.getColumnNameWhiteList("management"));
    }
}
