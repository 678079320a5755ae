package com.alroza.ppbe.center.database.model.filedb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The load thresholds of one bank of a PDU, and the SNMP table index (appendix) they were read from.
 */
@Entity
@Table(name = "DB_DEVICE_STATE_BANK_STATUS")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbDeviceStateBankStatus {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Integer lowLoad;
    private Integer nearOverload;
    private Integer overload;
    private Integer snmpBankLoadThresholdAppendix;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLowLoad() {
        return lowLoad;
    }

    public void setLowLoad(Integer lowLoad) {
        this.lowLoad = lowLoad;
    }

    public Integer getNearOverload() {
        return nearOverload;
    }

    public void setNearOverload(Integer nearOverload) {
        this.nearOverload = nearOverload;
    }

    public Integer getOverload() {
        return overload;
    }

    public void setOverload(Integer overload) {
        this.overload = overload;
    }

    public Integer getSnmpBankLoadThresholdAppendix() {
        return snmpBankLoadThresholdAppendix;
    }

    public void setSnmpBankLoadThresholdAppendix(Integer snmpBankLoadThresholdAppendix) {
        this.snmpBankLoadThresholdAppendix = snmpBankLoadThresholdAppendix;
    }
}
