package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.center.core.xml.facility.structure.BatteryState;
import com.alroza.ppbe.core.device.state.YesNoOption;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Battery readings for one device, keyed by deviceId.
 */
@Entity
@Table(name = "DB_DEVICE_STATE_BATTERY")
public class DbDeviceStateBattery {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long deviceId; // device id
    private Integer capacity; // Battery Capacity (%)
    private Integer runtime; // Remaining Runtime
    private Integer externalCabinetCount;
    private String replacedDate; // Battery Replacement Date
    private BatteryState state; // Battery state
    private YesNoOption batteryTest; // a battery test or calibration runs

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

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public Integer getRuntime() {
        return runtime;
    }

    public void setRuntime(Integer runtime) {
        this.runtime = runtime;
    }

    public Integer getExternalCabinetCount() {
        return externalCabinetCount;
    }

    public void setExternalCabinetCount(Integer externalCabinetCount) {
        this.externalCabinetCount = externalCabinetCount;
    }

    public String getReplacedDate() {
        return replacedDate;
    }

    public void setReplacedDate(String replacedDate) {
        this.replacedDate = replacedDate;
    }

    public BatteryState getState() {
        return state;
    }

    public void setState(BatteryState state) {
        this.state = state;
    }

    public YesNoOption getBatteryTest() {
        return batteryTest;
    }

    public void setBatteryTest(YesNoOption batteryTest) {
        this.batteryTest = batteryTest;
    }
}
