package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.center.core.xml.facility.structure.InputState;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Input readings for one device, keyed by deviceId. A volt of -1 means "not reported". The ATS
 * source is stored in its own row and set here by DbDeviceStateService.
 */
@Entity
@Table(name = "DB_DEVICE_STATE_INPUT")
public class DbDeviceStateInput {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long deviceId; // device id
    private InputState state; // Input state
    private Float volt; // Input Voltage
    private Float freq; // Input Frequency
    @Transient
    private DbDeviceStateInputAtsSource atsSource;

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

    public InputState getState() {
        return state;
    }

    public void setState(InputState state) {
        this.state = state;
    }

    public Float getVolt() {
        return volt;
    }

    public void setVolt(Float volt) {
        this.volt = volt;
    }

    public Float getFreq() {
        return freq;
    }

    public void setFreq(Float freq) {
        this.freq = freq;
    }

    public DbDeviceStateInputAtsSource getAtsSource() {
        return atsSource;
    }

    public void setAtsSource(DbDeviceStateInputAtsSource atsSource) {
        this.atsSource = atsSource;
    }
}
