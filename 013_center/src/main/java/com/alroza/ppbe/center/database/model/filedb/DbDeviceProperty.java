package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.center.core.xml.facility.structure.PduArch;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * What a device reports about itself (model, firmware, serial number, MAC, ratings) and what it
 * supports, one row per device, keyed by deviceId.
 */
@Entity
@Table(name = "DB_DEVICE_PROPERTY")
public class DbDeviceProperty {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long deviceId; // device id

    private String modelName;
    private String firmware;
    private String serialNumber;
    private String mac;
    private String ratingVolt;
    private Integer ratingPower;

    // PDU
    private Integer outletNumber;
    private PduArch pduArch;

    private boolean alarm;
    private boolean remainingRuntimeSupport;
    private boolean environmentSupport;
    private boolean environmentInstall;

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

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getRatingVolt() {
        return ratingVolt;
    }

    public void setRatingVolt(String ratingVolt) {
        this.ratingVolt = ratingVolt;
    }

    public Integer getRatingPower() {
        return ratingPower;
    }

    public void setRatingPower(Integer ratingPower) {
        this.ratingPower = ratingPower;
    }

    public Integer getOutletNumber() {
        return outletNumber;
    }

    public void setOutletNumber(Integer outletNumber) {
        this.outletNumber = outletNumber;
    }

    public PduArch getPduArch() {
        return pduArch;
    }

    public void setPduArch(PduArch pduArch) {
        this.pduArch = pduArch;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean isRemainingRuntimeSupport() {
        return remainingRuntimeSupport;
    }

    public void setRemainingRuntimeSupport(boolean remainingRuntimeSupport) {
        this.remainingRuntimeSupport = remainingRuntimeSupport;
    }

    public boolean isEnvironmentSupport() {
        return environmentSupport;
    }

    public void setEnvironmentSupport(boolean environmentSupport) {
        this.environmentSupport = environmentSupport;
    }

    public boolean isEnvironmentInstall() {
        return environmentInstall;
    }

    public void setEnvironmentInstall(boolean environmentInstall) {
        this.environmentInstall = environmentInstall;
    }
}
