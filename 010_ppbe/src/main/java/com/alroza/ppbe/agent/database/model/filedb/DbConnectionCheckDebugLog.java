/*
 * Maps one row of a connection-check log: its creation time, source type, requested address,
 * communication type, port, a free-text information string and a longer hideInformation string.
 * Each accessor copies its field in or out unchanged, and no validation or formatting happens
 * here.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.agent.database.model.field.ConnectionCheckCommunicationType;
import com.alroza.ppbe.agent.database.model.field.ConnectionCheckSourceType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import java.util.Date;

@XmlRootElement
@Entity
@Table(name = "DB_CONNECTION_CHECK_DEBUG_LOG")
public class DbConnectionCheckDebugLog {

    public final static int RESERVE_LOG_AMOUNT = 300;
    /**
     * Also serves as the column length of hideInformation, so changing it changes that column's
     * length in the schema.
     */
    public final static int HIDE_INFO_MAX_LENGTH = 2000;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Date createDate;

    private ConnectionCheckSourceType sourceType;

    private String requestAddress;

    private ConnectionCheckCommunicationType communicationType;

    /**
     * The port is kept as text, so any string is accepted, including an empty one.
     */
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

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public ConnectionCheckSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(ConnectionCheckSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public String getRequestAddress() {
        return requestAddress;
    }

    public void setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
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
    
 

}
