package com.alroza.ppbe.center.database.model.filedb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A vApp on an ESXi host or in a cluster (clusterId -1 for none); parentVappId is -1 for a top-level
 * vApp. Its child vApps and virtual machines are wired in by DbVMwareVAppService.
 */
@Entity
@Table(name = "DB_VMWARE_VAPP")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbVMwareVApp {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private Long vCenterId;
    private Long esxiHostId;
    private Long clusterId;
    private Long parentVappId;

    @Transient
    @JsonIgnore
    private DbVMwareVApp parentVapp;

    @Transient
    private List<DbVMwareVApp> vapps;

    @Transient
    private List<DbVMwareVirtualMachine> virtualMachines;

    @Transient
    @JsonIgnore
    private DbVMwareESXiHost esxiHost;

    @Transient
    @JsonIgnore
    private DbVMwareCluster cluster;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getvCenterId() {
        return vCenterId;
    }

    public void setvCenterId(Long vCenterId) {
        this.vCenterId = vCenterId;
    }

    public Long getEsxiHostId() {
        return esxiHostId;
    }

    public void setEsxiHostId(Long esxiHostId) {
        this.esxiHostId = esxiHostId;
    }

    public Long getClusterId() {
        return clusterId;
    }

    public void setClusterId(Long clusterId) {
        this.clusterId = clusterId;
    }

    public Long getParentVappId() {
        return parentVappId;
    }

    public void setParentVappId(Long parentVappId) {
        this.parentVappId = parentVappId;
    }

    public DbVMwareVApp getParentVapp() {
        return parentVapp;
    }

    public void setParentVapp(DbVMwareVApp parentVapp) {
        this.parentVapp = parentVapp;
    }

    public List<DbVMwareVApp> getVapps() {
        return vapps;
    }

    public void setVapps(List<DbVMwareVApp> vapps) {
        this.vapps = vapps;
    }

    public List<DbVMwareVirtualMachine> getVirtualMachines() {
        return virtualMachines;
    }

    public void setVirtualMachines(List<DbVMwareVirtualMachine> virtualMachines) {
        this.virtualMachines = virtualMachines;
    }

    public DbVMwareESXiHost getEsxiHost() {
        return esxiHost;
    }

    public void setEsxiHost(DbVMwareESXiHost esxiHost) {
        this.esxiHost = esxiHost;
    }

    public DbVMwareCluster getCluster() {
        return cluster;
    }

    public void setCluster(DbVMwareCluster cluster) {
        this.cluster = cluster;
    }
}
