/*
 * Loads, saves and deletes VMware cluster records through a DAO, and attaches to each loaded
 * cluster its shutdown setting, its ESXi hosts and its vApps. Read methods fetch the host and vApp
 * maps keyed by cluster id from the host and vApp services, then composeClusterRelation links each
 * cluster and its children in both directions. Deletion walks the hosts and vApps attached to the
 * object passed in, so it removes children only when that cluster was composed first. A missing
 * shutdown setting is created on the spot, so read methods can also write.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbVMwareClusterDao;
import com.alroza.ppbe.center.database.model.field.VMwareDeviceType;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareCluster;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareESXiHost;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareShutdownSetting;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareVApp;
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
public class DbVMwareClusterService {

    @Autowired
    private DbVMwareClusterDao dbVMwareClusterDao;

    @Autowired
    private DbVMwareESXiHostService dbVMwareESXiHostService;

    @Autowired
    private DbVMwareVAppService dbVMwareVAppService;

    @Autowired
    private DbVMwareShutdownSettingService dbVMwareShutdownSettingService;

    /**
     * Plain lookup that returns the entity with no shutdown setting, hosts or vApps attached; a
     * null id or a missing row gives null.
     */
    public DbVMwareCluster getClusterByIdWithoutComposeRelation(Long id) {
        if (id == null) {
            return null;
        }
        Optional<DbVMwareCluster> dbCluster = this.dbVMwareClusterDao.findById(id);
        if (dbCluster.isPresent()) {
            return dbCluster.get();
        }
        return null;
    }

    /**
     * Same lookup, but the cluster comes back composed; the host and vApp maps cover every
     * cluster, so even a single-cluster read loads all hosts and vApps.
     */
    public DbVMwareCluster getClusterById(Long id) {
        if (id == null) {
            return null;
        }
        Optional<DbVMwareCluster> dbCluster = this.dbVMwareClusterDao.findById(id);
        if (dbCluster.isPresent()) {
            DbVMwareCluster cluster = dbCluster.get();
            Map<Long, List<DbVMwareESXiHost>> allHostList = this.dbVMwareESXiHostService.getHostListWithClusterId();
            Map<Long, List<DbVMwareVApp>> allVAppList = this.dbVMwareVAppService.getAllVAppListWithClusterId();
            this.composeClusterRelation(cluster, allHostList, allVAppList);
            return cluster;
        }
        return null;
    }

    public List<DbVMwareCluster> getClusterList() {
        List<DbVMwareCluster> dbClusterList = this.dbVMwareClusterDao.findAll();
        Map<Long, List<DbVMwareESXiHost>> allHostList = this.dbVMwareESXiHostService.getHostListWithClusterId();
        Map<Long, List<DbVMwareVApp>> allVAppList = this.dbVMwareVAppService.getAllVAppListWithClusterId();
        // Both maps are loaded once per call and shared by every cluster in the list, so the load
        // cost is not paid per cluster.
        dbClusterList.forEach(e -> this.composeClusterRelation(e, allHostList, allVAppList));
        return dbClusterList;
    }

    /**
     * Groups composed clusters by vCenter id, keeping findAll order inside each list; a null
     * vCenter id becomes a null key, which HashMap accepts.
     */
    public Map<Long, List<DbVMwareCluster>> getAllClusterListWithVCenterId() {
        HashMap<Long, List<DbVMwareCluster>> allClusterList = new HashMap<>();
        Map<Long, List<DbVMwareESXiHost>> allHostList = this.dbVMwareESXiHostService.getHostListWithClusterId();
        Map<Long, List<DbVMwareVApp>> allVAppList = this.dbVMwareVAppService.getAllVAppListWithClusterId();
        List<DbVMwareCluster> allClusters = this.dbVMwareClusterDao.findAll();
        allClusters.forEach(e -> {
            Long vCenterId = e.getvCenterId();
            List<DbVMwareCluster> clusterList = allClusterList.get(vCenterId);
            if (clusterList == null) {
                clusterList = new ArrayList<>();
                allClusterList.put(vCenterId, clusterList);
            }
            this.composeClusterRelation(e, allHostList, allVAppList);
            clusterList.add(e);
        });
        return allClusterList;
    }

    /**
     * Gets or creates the CLUSTER shutdown setting, then sets the hosts and vApps found under the
     * cluster id and points each child back at the cluster; a cluster missing from a map gets a
     * null list, not an empty one.
     */
    private void composeClusterRelation(DbVMwareCluster cluster,
            Map<Long, List<DbVMwareESXiHost>> allHostList,
            Map<Long, List<DbVMwareVApp>> allVAppList) {
        DbVMwareShutdownSetting vmShutdownSetting = this.dbVMwareShutdownSettingService
                .getShutdownSetting(VMwareDeviceType.CLUSTER, cluster.getId());
        if (vmShutdownSetting == null) {
            vmShutdownSetting = this.dbVMwareShutdownSettingService.initShutdownSetting(VMwareDeviceType.CLUSTER, cluster.getId());
        }
        cluster.setVmShutdownSetting(vmShutdownSetting);
        // Hosts with cluster id 0 are never in this map, because getHostListWithClusterId leaves
        // them out.
        List<DbVMwareESXiHost> esxiHostList = allHostList.get(cluster.getId());
        cluster.setEsxiHosts(esxiHostList);
        if (esxiHostList != null) {
            esxiHostList.forEach(host -> host.setCluster(cluster));
        }
        List<DbVMwareVApp> vapps = allVAppList.get(cluster.getId());
        cluster.setVapps(vapps);
        if (vapps != null) {
            vapps.forEach(vapp -> vapp.setCluster(cluster));
        }
    }

    public DbVMwareCluster save(DbVMwareCluster cluster) {
        return this.dbVMwareClusterDao.save(cluster);
    }

    /**
     * Children go first: each attached host and vApp is deleted through its own service, which
     * cascades further down. The cluster row is then read again by id, so a cluster with a null id
     * or no row is skipped without error.
     */
    public void delete(DbVMwareCluster cluster) {
        if (cluster.getEsxiHosts() != null) {
            cluster.getEsxiHosts().forEach(esxiHost -> this.dbVMwareESXiHostService.delete(esxiHost));
        }
        if (cluster.getVapps() != null) {
            cluster.getVapps().forEach(vapp -> this.dbVMwareVAppService.delete(vapp));
        }
        if (cluster.getId() != null) {
            Optional<DbVMwareCluster> dbCluster = this.dbVMwareClusterDao.findById(cluster.getId());
            if (dbCluster.isPresent()) {
                this.dbVMwareClusterDao.delete(dbCluster.get());
            }
        }
    }

    public void deleteAll() {
        // Clusters are loaded composed, so delete sees their hosts and vApps and removes those as
        // well.
        this.getClusterList().forEach(e -> this.delete(e));
    }

    public void saveAll(List<DbVMwareCluster> clusterList) {
        // Saves one at a time and discards what save returns.
        clusterList.forEach(e -> this.save(e));
    }

    /**
     * Reset identity sequence to max
     */
    @Transactional
    public void resetIdIndex2Max() {
        String table = "DB_VMWARE_CLUSTER";
        String column = "ID";
        List<String> tableNameWhitelist = DatabaseWhiteList.getTableNameWhiteList("management");
        List<String> colNameWhitelist = DatabaseWhiteList.getColumnNameWhiteList("management");
        // Passes the table and column names, together with the whitelists looked up under
        // "management", to the DAO's native-SQL reset.
        this.dbVMwareClusterDao.resetIdentitySequenceToMaxNativeSql(table,column,tableNameWhitelist,colNameWhitelist);
    }
}
