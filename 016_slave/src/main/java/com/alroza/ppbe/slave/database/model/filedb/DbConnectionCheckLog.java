package com.alroza.ppbe.slave.database.model.filedb;

import com.alroza.ppbe.slave.database.model.field.ConnectionCheckTargetResult;
import com.alroza.ppbe.slave.database.model.field.ConnectionCheckTargetType;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The outcome of one connection check run (logNumber) against a target: one result for each item
 * checked.
 */
@Entity
@Table(name = "DB_CONNECTION_CHECK_LOG")
public class DbConnectionCheckLog {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long logNumber;
    private Date createDate;
    private ConnectionCheckTargetType targetType;
    private String targetAddress;
    private ConnectionCheckTargetResult firewallResult;
    private ConnectionCheckTargetResult antivirusResult;
    private ConnectionCheckTargetResult networkPortTCPResult;
    private ConnectionCheckTargetResult networkPortUDPResult;
    private ConnectionCheckTargetResult secretPhraseResult;
    private ConnectionCheckTargetResult receiveDataResult;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLogNumber() {
        return logNumber;
    }

    public void setLogNumber(Long logNumber) {
        this.logNumber = logNumber;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public ConnectionCheckTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(ConnectionCheckTargetType targetType) {
        this.targetType = targetType;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public ConnectionCheckTargetResult getFirewallResult() {
        return firewallResult;
    }

    public void setFirewallResult(ConnectionCheckTargetResult firewallResult) {
        this.firewallResult = firewallResult;
    }

    public ConnectionCheckTargetResult getAntivirusResult() {
        return antivirusResult;
    }

    public void setAntivirusResult(ConnectionCheckTargetResult antivirusResult) {
        this.antivirusResult = antivirusResult;
    }

    public ConnectionCheckTargetResult getNetworkPortTCPResult() {
        return networkPortTCPResult;
    }

    public void setNetworkPortTCPResult(ConnectionCheckTargetResult networkPortTCPResult) {
        this.networkPortTCPResult = networkPortTCPResult;
    }

    public ConnectionCheckTargetResult getNetworkPortUDPResult() {
        return networkPortUDPResult;
    }

    public void setNetworkPortUDPResult(ConnectionCheckTargetResult networkPortUDPResult) {
        this.networkPortUDPResult = networkPortUDPResult;
    }

    public ConnectionCheckTargetResult getSecretPhraseResult() {
        return secretPhraseResult;
    }

    public void setSecretPhraseResult(ConnectionCheckTargetResult secretPhraseResult) {
        this.secretPhraseResult = secretPhraseResult;
    }

    public ConnectionCheckTargetResult getReceiveDataResult() {
        return receiveDataResult;
    }

    public void setReceiveDataResult(ConnectionCheckTargetResult receiveDataResult) {
        this.receiveDataResult = receiveDataResult;
    }

    @Override
    public String toString() {
        return "DbConnectionCheckLog [id=" + id + ", logNumber=" + logNumber + ", createDate=" + createDate + ", targetType=" + targetType
                + ", targetAddress=" + targetAddress + ", firewallResult=" + firewallResult + ", antivirusResult=" + antivirusResult
                + ", networkPortTCPResult=" + networkPortTCPResult + ", networkPortUDPResult=" + networkPortUDPResult
                + ", secretPhraseResult=" + secretPhraseResult + ", receiveDataResult=" + receiveDataResult + "]";
    }
}
