package com.alroza.ppbe.center.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * System state of one device, keyed by deviceId.
 */
@Entity
@Table(name = "DB_DEVICE_STATE_SYSTEM")
public class DbDeviceStateSystem {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long deviceId; // device id
    private boolean localCommEstablished; // communication with the UPS established

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isLocalCommEstablished() {
        return localCommEstablished;
    }

    public void setLocalCommEstablished(boolean localCommEstablished) {
        this.localCommEstablished = localCommEstablished;
    }
}
