/*
 * Holds the power readings of one PDU for persistence: an overall load state plus per-phase states
 * for P1 to P3, load percentage, single-phase and per-phase load currents, and wattage. The
 * constructor sets all currents and the wattage to -1 as a "no reading" marker, while the load
 * states, the percentage and the device id start as null. The bank list is not mapped to a column
 * of this table and starts empty.
 */
package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.center.core.xml.facility.structure.LoadState;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name = "DB_DEVICE_STATE_PDU_STATUS")
public class DbDeviceStatePduStatus {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long deviceId; // device id

    /**
     * Not set by the constructor, so it is null until setLoadState is called; the same goes for
     * the three phase states.
     */
    private LoadState loadState; // PDU Power Supply State
    // PDU 3P 
    private LoadState loadStateP1;
    private LoadState loadStateP2;
    private LoadState loadStateP3;

    /**
     * Starts as null, not -1, so callers must allow for a missing value here.
     */
    private Integer loadPercentage; // PDU Power Supply Load Percentage

    // PDU NON-3P
    private Float loadCurrent; // The amount of load of this PDU
    // PDU 3P
    private Float loadCurrentP1;
    private Float loadCurrentP2;
    private Float loadCurrentP3;

    // PDU Power Supply Watt
    private Float loadWatt;

    /**
     * Kept out of this table's columns, so it must be filled again by the caller after the entity
     * is loaded.
     */
    @Transient
    private List<DbDeviceStateBankStatus> bankList;


    /**
     * The bank list is created here, so a new instance returns an empty list rather than null from
     * getBankList.
     */
    public DbDeviceStatePduStatus() {
        bankList = new ArrayList<DbDeviceStateBankStatus>();

        // PDU NON-3P
        loadCurrent = -1F;
        // PDU 3P
        loadCurrentP1 = -1F;
        loadCurrentP2 = -1F;
        loadCurrentP3 = -1F;

        loadWatt = -1F;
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

    /* PDU Related Getter Methods() */
    public LoadState getLoadState() {
        return this.loadState;
    }

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    public LoadState getLoadStateP1() {
        return this.loadStateP1;
    }

    public void setLoadStateP1(LoadState loadState) {
        this.loadStateP1 = loadState;
    }
    
    public LoadState getLoadStateP2() {
        return this.loadStateP2;
    }

    public void setLoadStateP2(LoadState loadState) {
        this.loadStateP2 = loadState;
    }

    public LoadState getLoadStateP3() {
        return this.loadStateP3;
    }

    public void setLoadStateP3(LoadState loadState) {
        this.loadStateP3 = loadState;
    }

    public Integer getLoadPercentage() {
        return this.loadPercentage;
    }

    public void setLoadPercentage(Integer loadPercentage) {
        this.loadPercentage = loadPercentage;
    }

    public Float getLoadCurrent() {
        return this.loadCurrent;
    }

    public void setLoadCurrent(Float loadCurrent) {
        this.loadCurrent = loadCurrent;
    }

    // PDU 3P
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

    public Float getLoadWatt() {
        return this.loadWatt;
    }

    public void setLoadWatt(Float loadWatt) {
        this.loadWatt = loadWatt;
    }

    public List<DbDeviceStateBankStatus> getBankList() {
        return this.bankList;
    }

    /**
     * Stores the given list reference as it is, so later changes the caller makes to that list
     * show through; passing null replaces the empty list.
     */
    public void setBankList(List<DbDeviceStateBankStatus> bankStatus) {
        this.bankList = bankStatus;
    }
}
