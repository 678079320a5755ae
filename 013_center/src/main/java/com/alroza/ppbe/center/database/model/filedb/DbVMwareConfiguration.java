package com.alroza.ppbe.center.database.model.filedb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A named VMware configuration; row 1, "Configuration", is the default one.
 */
@Entity
@Table(name = "DB_VMWARE_CONFIGURATION")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbVMwareConfiguration {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    /** The events that shut its hosts down, as comma-separated event ids. */
    private String shutdownEventIds;
    /** The power device that supplies its hosts. */
    private Long powerSupplyDeviceId;

    public String getShutdownEventIds() {
        return shutdownEventIds;
    }

    public void setShutdownEventIds(String shutdownEventIds) {
        this.shutdownEventIds = shutdownEventIds;
    }

    public Long getPowerSupplyDeviceId() {
        return powerSupplyDeviceId;
    }

    public void setPowerSupplyDeviceId(Long powerSupplyDeviceId) {
        this.powerSupplyDeviceId = powerSupplyDeviceId;
    }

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
}
