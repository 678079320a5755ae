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
 * A cluster of ESXi hosts within a vCenter; its hosts, vApps and shutdown setting are wired in by
 * DbVMwareClusterService.
 */
@Entity
@Table(name = "DB_VMWARE_CLUSTER")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbVMwareCluster {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private Long vCenterId;

    @Transient
    private DbVMwareShutdownSetting vmShutdownSetting;

    @Transient
    private List<DbVMwareESXiHost> esxiHosts;

    @Transient
    private List<DbVMwareVApp> vapps;

    @Transient
    @JsonIgnore
    private DbVMwareVCenter vCenter;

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

    public DbVMwareShutdownSetting getVmShutdownSetting() {
        return vmShutdownSetting;
    }

    public void setVmShutdownSetting(DbVMwareShutdownSetting vmShutdownSetting) {
        this.vmShutdownSetting = vmShutdownSetting;
    }

    public List<DbVMwareESXiHost> getEsxiHosts() {
        return esxiHosts;
    }

    public void setEsxiHosts(List<DbVMwareESXiHost> esxiHosts) {
        this.esxiHosts = esxiHosts;
    }

    public List<DbVMwareVApp> getVapps() {
        return vapps;
    }

    public void setVapps(List<DbVMwareVApp> vapps) {
        this.vapps = vapps;
    }

    public DbVMwareVCenter getvCenter() {
        return vCenter;
    }

    public void setvCenter(DbVMwareVCenter vCenter) {
        this.vCenter = vCenter;
    }
}
