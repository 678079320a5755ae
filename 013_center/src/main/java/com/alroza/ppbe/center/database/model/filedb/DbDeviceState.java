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
 * The state of one device, keyed by deviceId: the power flags kept here, and the input, output,
 * battery, system, PDU, environment and outlet readings, which are stored in their own rows (each
 * keyed by deviceId) and set here by DbDeviceStateService. initial stays true until the first full
 * poll of the device has been stored.
 */
@Entity
@Table(name = "DB_DEVICE_STATE")
public class DbDeviceState {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long deviceId; // device id

    private boolean initial = true;
    private Boolean powerOn; // null until the device has reported it
    private Boolean powerOff;
    private boolean userAskPowerCtrl;

    @Transient
    private DbDeviceStateInput input;
    @Transient
    private DbDeviceStateOutput output;
    @Transient
    private DbDeviceStateBattery battery;
    @Transient
    private DbDeviceStateSystem system;
    @Transient
    private DbDeviceStatePduStatus pduStatus;
    @Transient
    private DbDeviceStateEnvironment environment;
    @Transient
    private List<DbDeviceOutlet> outletList = new ArrayList<>();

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

    public boolean isInitial() {
        return initial;
    }

    public void setInitial(boolean initial) {
        this.initial = initial;
    }

    public Boolean isPowerOn() {
        return powerOn;
    }

    public void setPowerOn(Boolean powerOn) {
        this.powerOn = powerOn;
    }

    public Boolean isPowerOff() {
        return powerOff;
    }

    public void setPowerOff(Boolean powerOff) {
        this.powerOff = powerOff;
    }

    public boolean isUserAskPowerCtrl() {
        return userAskPowerCtrl;
    }

    public void setUserAskPowerCtrl(boolean userAskPowerCtrl) {
        this.userAskPowerCtrl = userAskPowerCtrl;
    }

    public DbDeviceStateInput getInput() {
        return input;
    }

    public void setInput(DbDeviceStateInput input) {
        this.input = input;
    }

    public DbDeviceStateOutput getOutput() {
        return output;
    }

    public void setOutput(DbDeviceStateOutput output) {
        this.output = output;
    }

    public DbDeviceStateBattery getBattery() {
        return battery;
    }

    public void setBattery(DbDeviceStateBattery battery) {
        this.battery = battery;
    }

    public DbDeviceStateSystem getSystem() {
        return system;
    }

    public void setSystem(DbDeviceStateSystem system) {
        this.system = system;
    }

    public DbDeviceStatePduStatus getPduStatus() {
        return pduStatus;
    }

    public void setPduStatus(DbDeviceStatePduStatus pduStatus) {
        this.pduStatus = pduStatus;
    }

    public DbDeviceStateEnvironment getEnvironment() {
        return environment;
    }

    public void setEnvironment(DbDeviceStateEnvironment environment) {
        this.environment = environment;
    }

    public List<DbDeviceOutlet> getOutletList() {
        return outletList;
    }

    public void setOutletList(List<DbDeviceOutlet> outletList) {
        this.outletList = outletList;
    }

    /**
     * The outlet with this outlet id, or null.
     */
    public DbDeviceOutlet getOutletById(int outletId) {
        if (outletList == null) {
            return null;
        }
        for (DbDeviceOutlet outlet : outletList) {
            if (outlet.getOutletId() == outletId) {
                return outlet;
            }
        }
        return null;
    }
}
