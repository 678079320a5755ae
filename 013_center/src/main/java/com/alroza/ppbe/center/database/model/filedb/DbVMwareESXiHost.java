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
 * An ESXi host, managed by a vCenter (vCenterId) or standing alone (vCenterId -1), optionally in a
 * cluster (clusterId 0 for none) and powered from an outlet of a power source. Its ids share the
 * "default" table sequence with the vCenters; the relations are wired in by DbVMwareESXiHostService.
 */
@Entity
@Table(name = "DB_VMWARE_ESXI_HOST")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbVMwareESXiHost extends DbVMwareNode {

    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    private Long id;
    private Long vCenterId;
    private Long clusterId;
    private Long belongGroupId;
    private Long powerSourceId;
    private Integer powerSourceOutletId;

    @Transient
    private DbVMwareShutdownSetting vmShutdownSetting;

    @Transient
    private List<DbVMwareVApp> vmVapps;

    @Transient
    private List<DbVMwareVirtualMachine> vmVirtualMachines;

    @Transient
    @JsonIgnore
    private DbVMwareVCenter vCenter;

    @Transient
    @JsonIgnore
    private DbVMwareCluster cluster;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVCenterId() {
        return vCenterId;
    }

    public void setVCenterId(Long vCenterId) {
        this.vCenterId = vCenterId;
    }

    public Long getClusterId() {
        return clusterId;
    }

    public void setClusterId(Long clusterId) {
        this.clusterId = clusterId;
    }

    public Long getBelongGroupId() {
        return belongGroupId;
    }

    public void setBelongGroupId(Long belongGroupId) {
        this.belongGroupId = belongGroupId;
    }

    public Long getPowerSourceId() {
        return powerSourceId;
    }

    public void setPowerSourceId(Long powerSourceId) {
        this.powerSourceId = powerSourceId;
    }

    public Integer getPowerSourceOutletId() {
        return powerSourceOutletId;
    }

    public void setPowerSourceOutletId(Integer powerSourceOutletId) {
        this.powerSourceOutletId = powerSourceOutletId;
    }

    public DbVMwareShutdownSetting getVmShutdownSetting() {
        return vmShutdownSetting;
    }

    public void setVmShutdownSetting(DbVMwareShutdownSetting vmShutdownSetting) {
        this.vmShutdownSetting = vmShutdownSetting;
    }

    public List<DbVMwareVApp> getVmVapps() {
        return vmVapps;
    }

    public void setVmVapps(List<DbVMwareVApp> vmVapps) {
        this.vmVapps = vmVapps;
    }

    public List<DbVMwareVirtualMachine> getVmVirtualMachines() {
        return vmVirtualMachines;
    }

    public void setVmVirtualMachines(List<DbVMwareVirtualMachine> vmVirtualMachines) {
        this.vmVirtualMachines = vmVirtualMachines;
    }

    public DbVMwareVCenter getVCenter() {
        return vCenter;
    }

    public void setVCenter(DbVMwareVCenter vCenter) {
        this.vCenter = vCenter;
    }

    public DbVMwareCluster getCluster() {
        return cluster;
    }

    public void setCluster(DbVMwareCluster cluster) {
        this.cluster = cluster;
    }

    @Override
    protected String getFormatLabel() {
        return "ESXi";
    }
}
