package com.alroza.ppbe.center.database.model.filedb;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Environment sensor readings for one device, keyed by deviceId. Temperature is read in tenths
 * of a degree. The contacts are stored in their own rows and set here by DbDeviceStateService.
 */
@Entity
@Table(name = "DB_DEVICE_STATE_ENVIRONMENT")
public class DbDeviceStateEnvironment {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long deviceId; // device id
    private Integer temperature;
    private Integer humidity;
    private boolean highTemperature;
    private boolean lowTemperature;
    private boolean highHumidity;
    private boolean lowHumidity;
    private boolean environmentLost;
    @Transient
    private List<DbDeviceStateEnvironmentContact> contactList = new ArrayList<>();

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

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public Integer getHumidity() {
        return humidity;
    }

    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }

    public boolean isHighTemperature() {
        return highTemperature;
    }

    public void setHighTemperature(boolean highTemperature) {
        this.highTemperature = highTemperature;
    }

    public boolean isLowTemperature() {
        return lowTemperature;
    }

    public void setLowTemperature(boolean lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public boolean isHighHumidity() {
        return highHumidity;
    }

    public void setHighHumidity(boolean highHumidity) {
        this.highHumidity = highHumidity;
    }

    public boolean isLowHumidity() {
        return lowHumidity;
    }

    public void setLowHumidity(boolean lowHumidity) {
        this.lowHumidity = lowHumidity;
    }

    public boolean isEnvironmentLost() {
        return environmentLost;
    }

    public void setEnvironmentLost(boolean environmentLost) {
        this.environmentLost = environmentLost;
    }

    public List<DbDeviceStateEnvironmentContact> getContactList() {
        return contactList;
    }

    public void setContactList(List<DbDeviceStateEnvironmentContact> contactList) {
        this.contactList = contactList;
    }

    /**
     * Marks the sensor as lost.
     */
    public void setEnvironmentLost() {
        this.environmentLost = true;
    }

    /**
     * The contact at this 0-based index of the list, or null when the list is shorter.
     */
    public DbDeviceStateEnvironmentContact getContactByIndex(int index) {
        if (contactList == null || index < 0 || index >= contactList.size()) {
            return null;
        }
        return contactList.get(index);
    }
}
