package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.center.database.model.field.VMwareDeviceType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The shutdown setting of one VMware device, keyed by its type and id.
 */
@Entity
@Table(name = "DB_VMWARE_SHUTDOWN_SETTING")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbVMwareShutdownSetting {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private VMwareDeviceType deviceType;
    private Long deviceId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public VMwareDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(VMwareDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }
}
