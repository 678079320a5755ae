package com.alroza.ppbe.slave.database.model.filedb;

import com.alroza.ppbe.slave.database.model.field.ConnectionCheckCommunicationType;
import com.alroza.ppbe.slave.database.model.field.ConnectionCheckTargetType;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One message a connection check sent or received: the check run (logNumber), its target, the
 * port and what was said; hideInformation holds at most HIDE_INFO_MAX_LENGTH characters.
 */
@Entity
@Table(name = "DB_CONNECTION_CHECK_DEBUG_LOG")
public class DbConnectionCheckDebugLog {

    public final static int HIDE_INFO_MAX_LENGTH = 2000;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long logNumber;
    private Date createDate;
    private ConnectionCheckTargetType targetType;
    private String targetAddress;
    private ConnectionCheckCommunicationType communicationType;
    private String port;
    private String information;
    @Column(length = HIDE_INFO_MAX_LENGTH)
    private String hideInformation;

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

    public ConnectionCheckCommunicationType getCommunicationType() {
        return communicationType;
    }

    public void setCommunicationType(ConnectionCheckCommunicationType communicationType) {
        this.communicationType = communicationType;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getHideInformation() {
        return hideInformation;
    }

    public void setHideInformation(String hideInformation) {
        this.hideInformation = hideInformation;
    }

    @Override
    public String toString() {
        return "DbConnectionCheckDebugLog [id=" + id + ", logNumber=" + logNumber + ", createDate=" + createDate + ", targetType=" + targetType
                + ", targetAddress=" + targetAddress + ", communicationType=" + communicationType + ", port=" + port
                + ", information=" + information + ", hideInformation=" + hideInformation + "]";
    }
}
