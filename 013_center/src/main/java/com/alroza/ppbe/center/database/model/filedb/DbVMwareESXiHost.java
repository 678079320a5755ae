package com.alroza.ppbe.center.database.model.filedb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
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
public class DbVMwareESXiHost {

    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    private Long id;
    private String name;
    private String address;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    /**
     * The name, or "Unknown" when it is empty, with "@address" appended when containAddress is
     * set, inside the "ESXi(...)" label; for example "ESXi(name@10.0.0.1)".
     */
    public String getFormatName(boolean containAddress) {
        String formatName = "Unknown";
        if (name != null && !name.isEmpty()) {
            formatName = name;
        }
        if (containAddress) {
            formatName += "@" + address;
        }
        return "ESXi(" + formatName + ")";
    }

    /**
     * As getFormatName(boolean), but a missing name becomes the placeholder "%-N" for the entry
     * "ViewPresent.Unknown" appended to orphans, N being its 1-based position.
     */
    public String getFormatName(boolean containAddress, ArrayList<String> orphans) {
        String formatName;
        if (name != null && !name.isEmpty()) {
            formatName = name;
        } else {
            orphans.add("ViewPresent.Unknown");
            formatName = "%-" + orphans.size();
        }
        if (containAddress) {
            formatName += "@" + address;
        }
        return "ESXi(" + formatName + ")";
    }
}
