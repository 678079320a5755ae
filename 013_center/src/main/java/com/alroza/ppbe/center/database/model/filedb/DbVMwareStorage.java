package com.alroza.ppbe.center.database.model.filedb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A storage of a vCenter, powered from an outlet of a power source; its shutdown setting is wired
 * in by DbVMwareStorageService.
 */
@Entity
@Table(name = "DB_VMWARE_STORAGE")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbVMwareStorage extends DbVMwareNode {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long vCenterId;
    private Long powerSourceId;
    private Integer powerSourceOutletId;

    @Transient
    private DbVMwareShutdownSetting vmShutdownSetting;

    @Transient
    @JsonIgnore
    private DbVMwareVCenter vCenter;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getvCenterId() {
        return vCenterId;
    }

    public void setvCenterId(Long vCenterId) {
        this.vCenterId = vCenterId;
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

    public DbVMwareVCenter getvCenter() {
        return vCenter;
    }

    public void setvCenter(DbVMwareVCenter vCenter) {
        this.vCenter = vCenter;
    }

    @Override
    protected String getFormatLabel() {
        return "Storage";
    }
}
