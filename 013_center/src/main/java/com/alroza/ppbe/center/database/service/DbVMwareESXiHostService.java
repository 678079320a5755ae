/*
 * Loads, saves and deletes ESXi host records and attaches to each host its shutdown setting, its
 * vApps and its virtual machines. Read methods fetch vApp and VM maps keyed by host id from their
 * services and pass them to composeESXiHostRelation, which links children and host in both
 * directions; several methods then index the composed hosts by address, vCenter id, cluster id or
 * group id. Delete cascades through the vApps and VMs attached to the host passed in, so a host
 * should be composed before it is deleted. The id sequence reset looks at both the vCenter and
 * ESXi host tables.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbVMwareESXiHostDao;
import com.alroza.ppbe.center.database.model.field.VMwareDeviceType;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareESXiHost;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareShutdownSetting;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareVApp;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareVirtualMachine;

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
public class DbVMwareESXiHostService {

    @Autowired
    private DbVMwareESXiHostDao dbVMwareESXiHostDao;

    @Autowired
    private DbVMwareVAppService dbVMwareVAppService;

    @Autowired
    private DbVMwareVirtualMachineService dbVMwareVirtualMachineService;

    @Autowired
    private DbVMwareShutdownSettingService dbVMwareShutdownSettingService;

    public List<DbVMwareESXiHost> getAllHostList() {
        List<DbVMwareESXiHost> dbESXiHosts = this.dbVMwareESXiHostDao.findAll();
        Map<Long, List<DbVMwareVApp>> allVAppList = this.dbVMwareVAppService.getAllVAppListWithHostId();
        Map<Long, List<DbVMwareVirtualMachine>> allVMList = this.dbVMwareVirtualMachineService.getAllVMListWithHostId();
        // The vApp and VM maps are loaded once and shared by every host in the list.
        dbESXiHosts.forEach(e -> this.composeESXiHostRelation(e, allVAppList, allVMList));
        return dbESXiHosts;
    }

    /**
     * Keeps hosts whose vCenter id equals -1: a host with vCenter id -1 is returned, one with 5 is
     * not.
     */
    public List<DbVMwareESXiHost> getHostListNotManagedByVCenter() {
        List<DbVMwareESXiHost> hostListNotManagedByVCenter = new ArrayList<>();
        List<DbVMwareESXiHost> allHostList = this.getAllHostList();
        allHostList.forEach(h -> {
            if (h.getVCenterId().equals(-1L)) {
                hostListNotManagedByVCenter.add(h);
            }
        });
        return hostListNotManagedByVCenter;
    }

    /**
     * Keyed by address; when two hosts share an address, the one later in findAll order replaces
     * the earlier.
     */
    public Map<String, DbVMwareESXiHost> getHostMapWithAddress() {
        Map<String, DbVMwareESXiHost> allHostList = new HashMap<>();
        Map<Long, List<DbVMwareVApp>> allVAppList = this.dbVMwareVAppService.getAllVAppListWithHostId();
        Map<Long, List<DbVMwareVirtualMachine>> allVMList = this.dbVMwareVirtualMachineService.getAllVMListWithHostId();
        List<DbVMwareESXiHost> dbESXiHosts = this.dbVMwareESXiHostDao.findAll();
        dbESXiHosts.forEach(e -> {
            this.composeESXiHostRelation(e, allVAppList, allVMList);
            allHostList.put(e.getAddress(), e);
        });
        return allHostList;
    }

    /**
     * Hosts come from getAllHostList, which already composes them, and each is composed again here
     * with freshly loaded maps, so the vApp and VM maps are loaded twice per call and the second
     * pass replaces the lists and shutdown setting.
     */
    public Map<Long, List<DbVMwareESXiHost>> getHostMapWithVCenterId() {
        Map<Long, List<DbVMwareESXiHost>> allHostList = new HashMap<>();
        Map<Long, List<DbVMwareVApp>> allVAppList = this.dbVMwareVAppService.getAllVAppListWithHostId();
        Map<Long, List<DbVMwareVirtualMachine>> allVMList = this.dbVMwareVirtualMachineService.getAllVMListWithHostId();
        List<DbVMwareESXiHost> dbESXiHosts = this.getAllHostList();
        dbESXiHosts.forEach(e -> {
            long vCenterId = e.getVCenterId();
            List<DbVMwareESXiHost> esxiHosts = allHostList.get(vCenterId);
            if (esxiHosts == null) {
                esxiHosts = new ArrayList<>();
                allHostList.put(vCenterId, esxiHosts);
            }
            this.composeESXiHostRelation(e, allVAppList, allVMList);
            esxiHosts.add(e);
        });
        return allHostList;
    }

    /**
     * A cluster id of 0 marks a host with no cluster; such hosts appear under no key.
     * DbVMwareClusterService builds its clusters' host lists from this map.
     */
    public Map<Long, List<DbVMwareESXiHost>> getHostListWithClusterId() {
        Map<Long, List<DbVMwareESXiHost>> allHostList = new HashMap<>();
        Map<Long, List<DbVMwareVApp>> allVAppList = this.dbVMwareVAppService.getAllVAppListWithHostId();
        Map<Long, List<DbVMwareVirtualMachine>> allVMList = this.dbVMwareVirtualMachineService.getAllVMListWithHostId();
        List<DbVMwareESXiHost> dbESXiHosts = this.getAllHostList();
        dbESXiHosts.forEach(e -> {
            long clusterId = e.getClusterId();
            if (clusterId != 0L) {
                List<DbVMwareESXiHost> esxiHosts = allHostList.get(clusterId);
                if (esxiHosts == null) {
                    esxiHosts = new ArrayList<>();
                    allHostList.put(clusterId, esxiHosts);
                }
                this.composeESXiHostRelation(e, allVAppList, allVMList);
                esxiHosts.add(e);
            }
        });
        return allHostList;
    }

    /**
     * Same grouping by group id, where 0 marks a host in no group and leaves it out of the map.
     */
    public Map<Long, List<DbVMwareESXiHost>> getHostMapWithGroupId() {
        Map<Long, List<DbVMwareESXiHost>> allHostList = new HashMap<>();
        Map<Long, List<DbVMwareVApp>> allVAppList = this.dbVMwareVAppService.getAllVAppListWithHostId();
        Map<Long, List<DbVMwareVirtualMachine>> allVMList = this.dbVMwareVirtualMachineService.getAllVMListWithHostId();
        List<DbVMwareESXiHost> dbESXiHosts = this.getAllHostList();
        dbESXiHosts.forEach(e -> {
            long groupId = e.getBelongGroupId();
            if (groupId != 0L) {
                List<DbVMwareESXiHost> esxiHosts = allHostList.get(groupId);
                if (esxiHosts == null) {
                    esxiHosts = new ArrayList<>();
                    allHostList.put(groupId, esxiHosts);
                }
                this.composeESXiHostRelation(e, allVAppList, allVMList);
                esxiHosts.add(e);
            }
        });
        return allHostList;
    }

    /**
     * When several hosts share the address only the first match is used and composed; null if
     * there is none.
     */
    public DbVMwareESXiHost getESXiHostByAddress(String address) {
        List<DbVMwareESXiHost> esxiHosts = this.dbVMwareESXiHostDao.findByAddress(address);
        if (esxiHosts != null && esxiHosts.size() > 0) {
            DbVMwareESXiHost esxiHost = esxiHosts.get(0);
            this.composeESXiHostRelation(esxiHost, this.dbVMwareVAppService.getAllVAppListWithHostId(),
                    this.dbVMwareVirtualMachineService.getAllVMListWithHostId());
            return esxiHost;
        }
        return null;
    }

    /**
     * Returns the bare entity with no shutdown setting, vApps or VMs; null for a null id or a
     * missing row.
     */
    public DbVMwareESXiHost getESXiHostByIdWithoutComposeRelation(Long id) {
        if (id == null) {
            return null;
        }
        Optional<DbVMwareESXiHost> dbESXiHost = this.dbVMwareESXiHostDao.findById(id);
        if (dbESXiHost.isPresent()) {
            return dbESXiHost.get();
        }
        return null;
    }

    public DbVMwareESXiHost getESXiHostById(Long id) {
        if (id == null) {
            return null;
        }
        Optional<DbVMwareESXiHost> dbESXiHost = this.dbVMwareESXiHostDao.findById(id);
        if (dbESXiHost.isPresent()) {
            DbVMwareESXiHost esxiHost = dbESXiHost.get();
            this.composeESXiHostRelation(esxiHost, this.dbVMwareVAppService.getAllVAppListWithHostId(),
                    this.dbVMwareVirtualMachineService.getAllVMListWithHostId());
            return esxiHost;
        }
        return null;
    }

    /**
     * Returns the first host wired to the given power source and outlet, composed, or null when
     * none matches.
     */
    public DbVMwareESXiHost getESXiHostByPowerSource(Long powerSourceId, Integer powerSourceOutletId) {
        List<DbVMwareESXiHost> esxiHosts = this.dbVMwareESXiHostDao.findByPowerSourceIdAndPowerSourceOutletId(powerSourceId, powerSourceOutletId);
        if (esxiHosts != null && esxiHosts.size() > 0) {
            DbVMwareESXiHost esxiHost = esxiHosts.get(0);
            this.composeESXiHostRelation(esxiHost, this.dbVMwareVAppService.getAllVAppListWithHostId(),
                    this.dbVMwareVirtualMachineService.getAllVMListWithHostId());
            return esxiHost;
        }
        return null;

    }

    /**
     * Gets or creates the ESXI_HOST shutdown setting, then sets the vApp and VM lists found under
     * the host id; a host missing from a map gets a null list rather than an empty one.
     */
    private void composeESXiHostRelation(DbVMwareESXiHost esxiHost,
            Map<Long, List<DbVMwareVApp>> allVAppList,
            Map<Long, List<DbVMwareVirtualMachine>> allVMList) {
        // VM Shutdown Settings
        DbVMwareShutdownSetting vmShutdownSetting = this.dbVMwareShutdownSettingService
                .getShutdownSetting(VMwareDeviceType.ESXI_HOST, esxiHost.getId());
        if (vmShutdownSetting == null) {
            vmShutdownSetting = this.dbVMwareShutdownSettingService.initShutdownSetting(VMwareDeviceType.ESXI_HOST, esxiHost.getId());
        }
        esxiHost.setVmShutdownSetting(vmShutdownSetting);

        // Link vApps and VMs to ESXi host
        List<DbVMwareVApp> vapps = allVAppList.get(esxiHost.getId());
        esxiHost.setVmVapps(vapps);
        if (vapps != null) {
            // VMs nested inside each vApp are pointed at this host too, not only the VMs listed
            // directly under it.
            vapps.forEach(vapp -> {
                vapp.setEsxiHost(esxiHost);
                if (vapp.getVirtualMachines() != null) {
                    vapp.getVirtualMachines().forEach(vm -> vm.setEsxiHost(esxiHost));
                }
            });
        }
        List<DbVMwareVirtualMachine> vms = allVMList.get(esxiHost.getId());
        esxiHost.setVmVirtualMachines(vms);
        if (vms != null) {
            vms.forEach(vm -> vm.setEsxiHost(esxiHost));
        }
    }

    public DbVMwareESXiHost save(DbVMwareESXiHost esxiHost) {
        return this.dbVMwareESXiHostDao.save(esxiHost);
    }

    /**
     * Children go first: attached vApps and VMs are deleted through their services, so a host
     * loaded without relations leaves its children in place. The host row is then read again by
     * id, and a null id or missing row is skipped.
     */
    public void delete(DbVMwareESXiHost vmEsxiHost) {
        if (vmEsxiHost.getVmVapps() != null) {
            vmEsxiHost.getVmVapps().forEach(vapp -> this.dbVMwareVAppService.delete(vapp));
        }
        if (vmEsxiHost.getVmVirtualMachines() != null) {
            vmEsxiHost.getVmVirtualMachines().forEach(vm -> this.dbVMwareVirtualMachineService.delete(vm));
        }
        if (vmEsxiHost.getId() != null) {
            Optional<DbVMwareESXiHost> dbESXiHost = this.dbVMwareESXiHostDao.findById(vmEsxiHost.getId());
            if (dbESXiHost.isPresent()) {
                this.dbVMwareESXiHostDao.delete(dbESXiHost.get());
            }
        }
    }

    public void deleteAll() {
        // Hosts are loaded composed, so each delete also removes its vApps and VMs.
        this.getAllHostList().forEach(esxi -> this.delete(esxi));
    }

    public void saveAll(List<DbVMwareESXiHost> dbVMwareESXiList) {
        dbVMwareESXiList.forEach(esxi -> this.save(esxi));
    }

    /**
     * Reset identity sequence to max
     */
    @Transactional
    public void resetIdIndex2Max() {
        // The next id is placed above the highest id in either the vCenter or the ESXi host table,
        // so a new id collides with neither.
        String sql = "SELECT MAX(id) FROM ((SELECT id FROM DB_VMWARE_VCENTER) UNION (SELECT id FROM DB_VMWARE_ESXI_HOST))";
        BigInteger maxId = this.dbVMwareESXiHostDao.executeNativeSqlWithSingleResult(sql, null);

        BigInteger nextId = BigInteger.ONE;
        // A null result, as when both tables are empty, or a negative maximum leaves nextId at 1;
        // a maximum of 41 gives 42, and 0 gives 1.
        if (maxId != null && maxId.compareTo(BigInteger.ZERO) != -1) {
            nextId = maxId.add(BigInteger.ONE);
        }

        // Sets the sequence named "default" so that its next value is nextId.
        this.dbVMwareESXiHostDao.resetHibernateSequencesNativeSql("default", nextId);
    }
}
