/*
 * Reads and writes VM records through the DAO. Lookups return one VM by id, lists filtered in the
 * database by vCenter, ESXi host or vApp id, or the whole table grouped in memory into maps keyed
 * by vCenter, host or vApp id. The vApp-keyed map is what DbVMwareVAppService uses to attach VMs
 * to vApps; this service sets no links itself. delete removes only the VM's own row.
 * resetIdIndex2Max realigns the table's identity counter in a transaction.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbVMwareVirtualMachineDao;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareVirtualMachine;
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
public class DbVMwareVirtualMachineService {

    @Autowired
    private DbVMwareVirtualMachineDao dbVMwareVirtualMachineDao;

    /**
     * A null result from findAll is replaced by an empty list, so this never returns null.
     */
    public List<DbVMwareVirtualMachine> getAllVMList() {
        List<DbVMwareVirtualMachine> allDbVmwareVirtualMachineList = dbVMwareVirtualMachineDao.findAll();
        if (allDbVmwareVirtualMachineList == null) allDbVmwareVirtualMachineList = new ArrayList<DbVMwareVirtualMachine>();
        allDbVmwareVirtualMachineList.forEach(virtualMachine -> {

        });
        return allDbVmwareVirtualMachineList;
    }

    /**
     * A null id returns null without a DAO call, and a missing row also returns null.
     */
    public DbVMwareVirtualMachine getVMById(Long vmId) {
        if (vmId == null) return null;
        Optional<DbVMwareVirtualMachine> optional = dbVMwareVirtualMachineDao.findById(vmId);
        if (optional.isPresent()) return optional.get();
        return null;
    }

    /**
     * Filters by vCenter id through a derived DAO query; a null result is replaced by an empty
     * list, as in the host and vApp variants below.
     */
    public List<DbVMwareVirtualMachine> getVMListByVCentertId(Long vCenterId) {
        List<DbVMwareVirtualMachine> allDbVmwareVirtualMachineList = dbVMwareVirtualMachineDao.findByvCenterId(vCenterId);
        if (allDbVmwareVirtualMachineList == null) allDbVmwareVirtualMachineList = new ArrayList<DbVMwareVirtualMachine>();
        return allDbVmwareVirtualMachineList;
    }

    public List<DbVMwareVirtualMachine> getVMListByESXiHostId(Long esxiHostId) {
        List<DbVMwareVirtualMachine> allDbVmwareVirtualMachineList = dbVMwareVirtualMachineDao.findByEsxiHostId(esxiHostId);
        if (allDbVmwareVirtualMachineList == null) allDbVmwareVirtualMachineList = new ArrayList<DbVMwareVirtualMachine>();
        return allDbVmwareVirtualMachineList;
    }

    /**
     * Filters in the database for one vApp, whereas getAllVMListWithVAppId groups the whole table
     * in memory.
     */
    public List<DbVMwareVirtualMachine> getVMListByVAppId(Long vAppId) {
        List<DbVMwareVirtualMachine> allDbVmwareVirtualMachineList = dbVMwareVirtualMachineDao.findByVappId(vAppId);
        if (allDbVmwareVirtualMachineList == null) allDbVmwareVirtualMachineList = new ArrayList<DbVMwareVirtualMachine>();
        return allDbVmwareVirtualMachineList;
    }

    /**
     * Each bucket keeps findAll order, its list is created on the VM first seen for that vCenter
     * id, and a null vCenter id forms its own bucket.
     */
    public Map<Long, List<DbVMwareVirtualMachine>> getAllVMListWithVCenterId() {
        Map<Long, List<DbVMwareVirtualMachine>> allVMListWithVCenterId = new HashMap<Long, List<DbVMwareVirtualMachine>>();
        dbVMwareVirtualMachineDao.findAll().forEach(dbVMwareVirtualMachine -> {
            Long vCenterId = dbVMwareVirtualMachine.getvCenterId();
            List<DbVMwareVirtualMachine> currentVCenterVMList = allVMListWithVCenterId.get(vCenterId);
            if (currentVCenterVMList == null) {
                currentVCenterVMList = new ArrayList<DbVMwareVirtualMachine>();
                allVMListWithVCenterId.put(vCenterId, currentVCenterVMList);
            }
            currentVCenterVMList.add(dbVMwareVirtualMachine);
        });
        return allVMListWithVCenterId;
    }

    /**
     * A null argument returns null without a DAO call; otherwise the DAO's save result is
     * returned.
     */
    public DbVMwareVirtualMachine save(DbVMwareVirtualMachine dbVMwareVirtualMachine) {
        if (dbVMwareVirtualMachine == null) return null;
        return dbVMwareVirtualMachineDao.save(dbVMwareVirtualMachine);
    }

    /**
     * Re-reading by id makes a missing row or a null id a no-op; no other records are touched.
     */
    public void delete(DbVMwareVirtualMachine dbVMwareVirtualMachine) {
        if (dbVMwareVirtualMachine.getId() != null) {
            Optional<DbVMwareVirtualMachine> dbVMwareOptional = dbVMwareVirtualMachineDao.findById(dbVMwareVirtualMachine.getId());
            if (dbVMwareOptional.isPresent()) dbVMwareVirtualMachineDao.delete(dbVMwareOptional.get());
        }
    }

    /**
     * Same bucketing as by vCenter, keyed on ESXi host id.
     */
    public Map<Long, List<DbVMwareVirtualMachine>> getAllVMListWithHostId() {
        Map<Long, List<DbVMwareVirtualMachine>> allVMListWithHostIdMap = new HashMap<Long, List<DbVMwareVirtualMachine>>();
        dbVMwareVirtualMachineDao.findAll().forEach(dbVMwareVirtualMachine -> {
            Long hostId = dbVMwareVirtualMachine.getEsxiHostId();
            List<DbVMwareVirtualMachine> currentHostList = allVMListWithHostIdMap.get(hostId);
            if (currentHostList == null) {
                currentHostList = new ArrayList<DbVMwareVirtualMachine>();
                allVMListWithHostIdMap.put(hostId, currentHostList);
            }
            currentHostList.add(dbVMwareVirtualMachine);
        });
        return allVMListWithHostIdMap;
    }

    /**
     * VMs are bucketed by whatever vApp id they carry. DbVMwareVAppService looks up only the
     * buckets for vApp ids it has loaded, so only those buckets get attached to a vApp.
     */
    public Map<Long, List<DbVMwareVirtualMachine>> getAllVMListWithVAppId() {
        Map<Long, List<DbVMwareVirtualMachine>> allVMListWithVAppIdMap = new HashMap<Long, List<DbVMwareVirtualMachine>>();
        dbVMwareVirtualMachineDao.findAll().forEach(dbVMwareVirtualMachine -> {
            List<DbVMwareVirtualMachine> currentHostList = allVMListWithVAppIdMap.get(dbVMwareVirtualMachine.getVappId());
            if (currentHostList == null) {
                currentHostList = new ArrayList<DbVMwareVirtualMachine>();
                allVMListWithVAppIdMap.put(dbVMwareVirtualMachine.getVappId(), currentHostList);
            }
            currentHostList.add(dbVMwareVirtualMachine);
        });
        return allVMListWithVAppIdMap;
    }

    /**
     * Saves one at a time through save, so null elements come back as null at the same positions,
     * and a null list throws NullPointerException.
     */
    public List<DbVMwareVirtualMachine> saveAll(List<DbVMwareVirtualMachine> dbVMwareVirtualMachineList) {
        List<DbVMwareVirtualMachine> returnList = new ArrayList<DbVMwareVirtualMachine>();
        for (DbVMwareVirtualMachine dbVMwareVirtualMachine : dbVMwareVirtualMachineList) {
            returnList.add(save(dbVMwareVirtualMachine));
        }
        return returnList;
    }

    /**
     * Bulk DAO delete of every VM row.
     */
    public void deleteAll() {
        dbVMwareVirtualMachineDao.deleteAll();
    }

    /**
     * In one transaction, passes the table and column names with the "management" whitelists to
     * the DAO's native-SQL identity reset.
     */
    @Transactional
    public void resetIdIndex2Max() {
        dbVMwareVirtualMachineDao.resetIdentitySequenceToMaxNativeSql("DB_VMWARE_VIRTUAL_MACHINE", "ID", DatabaseWhiteList.getTableNameWhiteList("management"), DatabaseWhiteList.getColumnNameWhiteList("management"));
    }
}
