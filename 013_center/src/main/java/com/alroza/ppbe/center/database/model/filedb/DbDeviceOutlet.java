package com.alroza.ppbe.center.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One outlet of a device (PDU or UPS), keyed by deviceId and outletId. The snmp* fields hold what
 * the device last reported for the outlet; the energy fields are the hourly energy counters kept
 * by EnergyLoadTask.
 */
@Entity
@Table(name = "DB_DEVICE_OUTLET")
public class DbDeviceOutlet {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long deviceId; // device id
    private Integer outletId;
    private int bankId;
    private boolean ncl; // non-critical load
    private boolean surge; // surge only
    private boolean outletOn;
    private boolean handleable;
    private boolean snmpOutletOn;
    private Integer snmpOutletCtrlAppendix; // SNMP index of the outlet control
    private Integer snmpOutletLoadThresholdAppendix; // SNMP index of the outlet load threshold
    private Integer lowLoad;
    private Integer nearOverload;
    private Integer overload;
    private Integer outletOverloadLimit;
    private boolean energyLoadSupported;
    private float energyLoad;
    private float energyLoadHourPeriodBase;
    private long energyLoadPerHour;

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

    public Integer getOutletId() {
        return outletId;
    }

    public void setOutletId(Integer outletId) {
        this.outletId = outletId;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public boolean isNcl() {
        return ncl;
    }

    public void setNcl(boolean ncl) {
        this.ncl = ncl;
    }

    public boolean isSurge() {
        return surge;
    }

    public void setSurge(boolean surge) {
        this.surge = surge;
    }

    public boolean isOutletOn() {
        return outletOn;
    }

    public void setOutletOn(boolean outletOn) {
        this.outletOn = outletOn;
    }

    public boolean isHandleable() {
        return handleable;
    }

    public void setHandleable(boolean handleable) {
        this.handleable = handleable;
    }

    public boolean isSnmpOutletOn() {
        return snmpOutletOn;
    }

    public void setSnmpOutletOn(boolean snmpOutletOn) {
        this.snmpOutletOn = snmpOutletOn;
    }

    public Integer getSnmpOutletCtrlAppendix() {
        return snmpOutletCtrlAppendix;
    }

    public void setSnmpOutletCtrlAppendix(Integer snmpOutletCtrlAppendix) {
        this.snmpOutletCtrlAppendix = snmpOutletCtrlAppendix;
    }

    public Integer getSnmpOutletLoadThresholdAppendix() {
        return snmpOutletLoadThresholdAppendix;
    }

    public void setSnmpOutletLoadThresholdAppendix(Integer snmpOutletLoadThresholdAppendix) {
        this.snmpOutletLoadThresholdAppendix = snmpOutletLoadThresholdAppendix;
    }

    public void setLowLoad(Integer lowLoad) {
        this.lowLoad = lowLoad;
    }

    public void setNearOverload(Integer nearOverload) {
        this.nearOverload = nearOverload;
    }

    public void setOverload(Integer overload) {
        this.overload = overload;
    }

    public void setOutletOverloadLimit(Integer outletOverloadLimit) {
        this.outletOverloadLimit = outletOverloadLimit;
    }

    public boolean isEnergyLoadSupported() {
        return energyLoadSupported;
    }

    public void setEnergyLoadSupported(boolean energyLoadSupported) {
        this.energyLoadSupported = energyLoadSupported;
    }

    public float getEnergyLoad() {
        return energyLoad;
    }

    public void setEnergyLoad(float energyLoad) {
        this.energyLoad = energyLoad;
    }

    public float getEnergyLoadHourPeriodBase() {
        return energyLoadHourPeriodBase;
    }

    public void setEnergyLoadHourPeriodBase(float energyLoadHourPeriodBase) {
        this.energyLoadHourPeriodBase = energyLoadHourPeriodBase;
    }

    public long getEnergyLoadPerHour() {
        return energyLoadPerHour;
    }

    public void setEnergyLoadPerHour(long energyLoadPerHour) {
        this.energyLoadPerHour = energyLoadPerHour;
    }
}
