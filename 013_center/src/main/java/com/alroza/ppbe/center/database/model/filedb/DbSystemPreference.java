package com.alroza.ppbe.center.database.model.filedb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The management centre's own settings, one row: its identity, the key its messages to agents and
 * clients are encrypted with, when it was set up, and the energy alert thresholds in mWh (a
 * negative threshold is unset).
 */
@XmlRootElement
@Entity
@Table(name = "DB_SYSTEM_PREFERENCE")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbSystemPreference {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String uid;
    private String encryptionKey;
    private Date setupTime;

    /** The thresholds of the whole system's energy use. */
    private long energyThresholdAllHighThreshold;
    private long energyThresholdAllLowThreshold;
    /** The thresholds a device or group gets until it is given its own. */
    private long energyThresholdDefaultHighThreshold;
    private long energyThresholdDefaultLowThreshold;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public Date getSetupTime() {
        return setupTime;
    }

    public void setSetupTime(Date setupTime) {
        this.setupTime = setupTime;
    }

    public long getEnergyThresholdAllHighThreshold() {
        return energyThresholdAllHighThreshold;
    }

    public void setEnergyThresholdAllHighThreshold(long energyThresholdAllHighThreshold) {
        this.energyThresholdAllHighThreshold = energyThresholdAllHighThreshold;
    }

    public long getEnergyThresholdAllLowThreshold() {
        return energyThresholdAllLowThreshold;
    }

    public void setEnergyThresholdAllLowThreshold(long energyThresholdAllLowThreshold) {
        this.energyThresholdAllLowThreshold = energyThresholdAllLowThreshold;
    }

    public long getEnergyThresholdDefaultHighThreshold() {
        return energyThresholdDefaultHighThreshold;
    }

    public void setEnergyThresholdDefaultHighThreshold(long energyThresholdDefaultHighThreshold) {
        this.energyThresholdDefaultHighThreshold = energyThresholdDefaultHighThreshold;
    }

    public long getEnergyThresholdDefaultLowThreshold() {
        return energyThresholdDefaultLowThreshold;
    }

    public void setEnergyThresholdDefaultLowThreshold(long energyThresholdDefaultLowThreshold) {
        this.energyThresholdDefaultLowThreshold = energyThresholdDefaultLowThreshold;
    }
}
