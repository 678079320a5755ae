/*
 * Holds the output readings of one device as a persisted, XML-bindable entity: state, voltage,
 * frequency, load percentage and load current per phase, plus running totals and counts of load
 * current. The constructor sets most readings to -1, which marks "no reading", and the
 * is…Supported and is…Available checks test against that marker. The per-hour total adds up across
 * calls to its setter until resetLoadCurrentPerHourTotalCount puts back the -1 marker and zeroes
 * its count. resetLoadCurrentTotalCount does the same for the other total, whose setter overwrites
 * instead of adding. The count setters take no argument and add one.
 */
package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.center.core.xml.facility.structure.OutputState;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name = "DB_DEVICE_STATE_OUTPUT")
public class DbDeviceStateOutput {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Not set by the constructor, so it stays null until setDeviceId is called.
     */
    private Long deviceId; // device id

    private OutputState state; // Output state

    private Float volt; // Output Voltage
    // 3ph
    private Float voltP2;
    private Float voltP3;

    private Float freq; // Output Frequency
    // 3ph
    private Float freqP2;
    private Float freqP3;

    // Load Percentage
    private Integer loadPercentage;
    // 3ph
    private Integer loadPercentageP2;
    private Integer loadPercentageP3;

    /**
     * Unlike the other readings, these four load currents start as null rather than -1.
     */
    private Float loadCurrent;
    private Float loadCurrentP1;
    // 3ph
    private Float loadCurrentP2;
    private Float loadCurrentP3;

    /**
     * Set to -1 by the constructor and by resetLoadCurrentTotalCount; any value of 0 or more
     * counts as available.
     */
    private Float loadCurrentTotal;
    /**
     * Accumulates rather than being replaced; see setLoadCurrentPerHourTotal.
     */
    private Float loadCurrentPerHourTotal;
    private Long loadCurrentPerHour;
    private Long loadCurrentPeriod;
    /**
     * Starts at 0 and only changes through the no-argument increment setter or the reset.
     */
    private Integer loadCurrentCount;
    private Integer loadCurrentPerHourCount;

    private Float xLoad; // Last Hour Average Percentage of Load
    /**
     * Set to 0 at its declaration; the constructor leaves it unchanged.
     */
    private Float xLoadHourPeriodBase = 0F; // Hour periods
    private Float xuLoad; // Hour weighted Last Hour Average Percentage
    private Float xuLoadHourPeriodBase = 0F; // Hour periods

    /**
     * Neither peak time is set by the constructor, so both start as null.
     */
    private Long peakLoadStartTime;
    private Long peakLoadIssueTime;
    private Float peakLoad;


    /**
     * States begin as NORMAL, and -1 is used as the "no reading" marker for measured values that
     * the later checks test.
     */
    public DbDeviceStateOutput() {
        state = OutputState.NORMAL;

        volt = -1F;
        voltP2 = -1F;
        voltP3 = -1F;

        freq = -1F;
        freqP2 = -1F;
        freqP3 = -1F;

        loadPercentage = -1;
        loadPercentageP2 = -1;
        loadPercentageP3 = -1;

        loadCurrent = null;
        loadCurrentP1 = null;
        loadCurrentP2 = null;
        loadCurrentP3 = null;
        loadCurrentTotal = -1F;
        loadCurrentPerHourTotal = -1F;
        loadCurrentPerHour = 0L;
        loadCurrentPeriod = 0L;
        loadCurrentCount = 0;
        loadCurrentPerHourCount = 0;
        peakLoad = -1F;
        xLoad = -1F;
        xuLoad = -1F;
    }

    /* Generic Getter Methods() */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public OutputState getState() {
        return this.state;
    }

    public void setState(OutputState state) {
        this.state = state;
    }

    public Float getVolt() {
        return this.volt;
    }

    public void setVolt(Float volt) {
        this.volt = volt;
    }

    // 3ph
    public Float getVoltP2() {
        return this.voltP2;
    }

    public void setVoltP2(Float volt) {
        this.voltP2 = volt;
    }

    public Float getVoltP3() {
        return this.voltP3;
    }

    public void setVoltP3(Float volt) {
        this.voltP3 = volt;
    }

    public Float getFreq() {
        return this.freq;
    }

    public void setFreq(Float freq) {
        this.freq = freq;
    }

    // 3ph
    public Float getFreqP2() {
        return this.freqP2;
    }

    public void setFreqP2(Float freq) {
        this.freqP2 = freq;
    }

    // 3ph
    public Float getFreqP3() {
        return this.freqP3;
    }

    public void setFreqP3(Float freq) {
        this.freqP3 = freq;
    }

    public Integer getLoadPercentage() {
        return this.loadPercentage;
    }

    public void setLoadPercentage(Integer loadPercentage) {
        this.loadPercentage = loadPercentage;
    }

    // 3ph
    public Integer getLoadPercentageP2() {
        return this.loadPercentageP2;
    }

    public void setLoadPercentageP2(Integer loadPercentage) {
        this.loadPercentageP2 = loadPercentage;
    }

    public Integer getLoadPercentageP3() {
        return this.loadPercentageP3;
    }

    public void setLoadPercentageP3(Integer loadPercentage) {
        this.loadPercentageP3 = loadPercentage;
    }

    public Float getLoadCurrent() {
        return this.loadCurrent;
    }

    public void setLoadCurrent(Float loadCurrent) {
        this.loadCurrent = loadCurrent;
    }

    // 3ph
    public Float getLoadCurrentP1() {
        return this.loadCurrentP1;
    }

    public void setLoadCurrentP1(Float loadCurrent) {
        this.loadCurrentP1 = loadCurrent;
    }

    public Float getLoadCurrentP2() {
        return this.loadCurrentP2;
    }

    public void setLoadCurrentP2(Float loadCurrent) {
        this.loadCurrentP2 = loadCurrent;
    }

    public Float getLoadCurrentP3() {
        return this.loadCurrentP3;
    }

    public void setLoadCurrentP3(Float loadCurrent) {
        this.loadCurrentP3 = loadCurrent;
    }

    public Long getPeakLoadStartTime() {
        return this.peakLoadStartTime;
    }

    public void setPeakLoadStartTime(Long peakLoadStartTime) {
        this.peakLoadStartTime = peakLoadStartTime;
    }

    public Long getPeakLoadIssueTime() {
        return this.peakLoadIssueTime;
    }

    public void setPeakLoadIssueTime(Long peakLoadIssueTime) {
        this.peakLoadIssueTime = peakLoadIssueTime;
    }

    public Float getPeakLoad() {
        return this.peakLoad;
    }

    public void setPeakLoad(Float peakLoad) {
        this.peakLoad = peakLoad;
    }

    /**
     * Any value other than exactly -1 counts as supported, including 0.
     */
    public boolean isPeakLoadSupported() {
        // The Float is unboxed for the comparison.
        if (this.peakLoad != -1F)
            return true;
        else
            return false;
    }

    public Float getLoadCurrentTotal() {
        return loadCurrentTotal;
    }

    public void setLoadCurrentTotal(Float loadCurrentTotal) {
        this.loadCurrentTotal = loadCurrentTotal;
    }

    public Float getLoadCurrentPerHourTotal() {
        return loadCurrentPerHourTotal;
    }

    /**
     * The first call after construction or reset replaces the -1 marker; later calls add. For
     * example, -1 followed by set(2.5) gives 2.5, and then set(1.5) gives 4.0.
     */
    public void setLoadCurrentPerHourTotal(Float loadCurrentPerHourTotal) {
        if (this.loadCurrentPerHourTotal == -1F) {
            this.loadCurrentPerHourTotal = loadCurrentPerHourTotal;
        } else {
            this.loadCurrentPerHourTotal += loadCurrentPerHourTotal;
        }
    }

    public Long getLoadCurrentPerHour() {
        return loadCurrentPerHour;
    }

    public void setLoadCurrentPerHour(Long loadCurrentPerHour) {
        this.loadCurrentPerHour = loadCurrentPerHour;
    }

    public Long getLoadCurrentPeriod() {
        return loadCurrentPeriod;
    }

    public void setLoadCurrentPeriod(Long loadCurrentPeriod) {
        this.loadCurrentPeriod = loadCurrentPeriod;
    }

    public Integer getLoadCurrentCount() {
        return loadCurrentCount;
    }

    /**
     * Despite its name, this method takes no value and adds one to the count, starting from 0
     * after construction or reset.
     */
    public void setLoadCurrentCount() {
        this.loadCurrentCount++;
    }

    public Integer getLoadCurrentPerHourCount() {
        return loadCurrentPerHourCount;
    }

    /**
     * Adds one to the per-hour count, the same way setLoadCurrentCount does.
     */
    public void setLoadCurrentPerHourCount() {
        this.loadCurrentPerHourCount++;
    }

    public Float getXLoad() {
        return this.xLoad;
    }

    public void setXLoad(Float xLoad) {
        this.xLoad = xLoad;
    }

    public Float getXLoadHourPeriodBase() {
        return this.xLoadHourPeriodBase;
    }

    public void setXLoadHourPeriodBase(Float xLoadHourPeriodBase) {
        this.xLoadHourPeriodBase = xLoadHourPeriodBase;
    }

    public Float getXuLoad() {
        return this.xuLoad;
    }

    public void setXuLoad(Float xuLoad) {
        this.xuLoad = xuLoad;
    }

    public Float getXuLoadHourPeriodBase() {
        return this.xuLoadHourPeriodBase;
    }

    public void setXuLoadHourPeriodBase(Float xuLoadHourPeriodBase) {
        this.xuLoadHourPeriodBase = xuLoadHourPeriodBase;
    }

    /**
     * The test is at or above 0, so a total of 0 counts as available and the -1 marker does not.
     */
    public boolean isLoadCurrentTotalAvailable() {
        if (this.loadCurrentTotal >= 0F)
            return true;
        else
            return false;
    }

    /**
     * The count goes back to 0 and the total back to the -1 marker, so the next
     * setLoadCurrentTotal starts afresh.
     */
    public void resetLoadCurrentTotalCount() {
        this.loadCurrentCount = 0;
        this.loadCurrentTotal = -1F;
    }

    @Transient
    public boolean isXSupported() {
        // True whenever xLoad has been moved off the -1 marker set by the constructor.
        if (this.xLoad != -1F)
            return true;
        else
            return false;
    }

    @Transient
    public boolean isXuSupported() {
        if (this.xuLoad != -1F)
            return true;
        else
            return false;
    }

    @Transient
    public boolean isLoadCurrentPerHourTotalAvailable() {
        // Both the first value set after a reset and any sum that stays at 0 or more count as
        // available.
        if (this.loadCurrentPerHourTotal >= 0F)
            return true;
        else
            return false;
    }

    @Transient
    public void resetLoadCurrentPerHourTotalCount() {
        // The total goes back to -1, so the next setLoadCurrentPerHourTotal replaces it instead of
        // adding to the old sum.
        this.loadCurrentPerHourCount = 0;
        this.loadCurrentPerHourTotal = -1F;
    }
}
