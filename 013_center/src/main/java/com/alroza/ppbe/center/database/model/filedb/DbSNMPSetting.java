package com.alroza.ppbe.center.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An SNMP profile with which the centre reaches devices: v1 communities or a v3 user with its
 * keys. snmpType holds SNMPType.getValue(), the two protocols hold AuthProtocol.getValue() and
 * PrivacyProtocol.getValue(); a null protocol reads as NONE.
 */
@Entity
@Table(name = "DB_SNMP_SETTING")
public class DbSNMPSetting {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String profileName;
    private boolean activate;
    private Integer mibType;
    private Integer snmpType;
    // v1
    private String community;
    private String trapCommunity;
    // v3
    private String userName;
    private String authKey;
    private Integer authProtocol;
    private String privacyKey;
    private Integer privacyProtocol;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    public Integer getMibType() {
        return mibType;
    }

    public void setMibType(Integer mibType) {
        this.mibType = mibType;
    }

    public Integer getSnmpType() {
        return snmpType;
    }

    public void setSnmpType(Integer snmpType) {
        this.snmpType = snmpType;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getTrapCommunity() {
        return trapCommunity;
    }

    public void setTrapCommunity(String trapCommunity) {
        this.trapCommunity = trapCommunity;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public Integer getAuthProtocol() {
        return authProtocol;
    }

    public void setAuthProtocol(Integer authProtocol) {
        this.authProtocol = authProtocol;
    }

    public String getPrivacyKey() {
        return privacyKey;
    }

    public void setPrivacyKey(String privacyKey) {
        this.privacyKey = privacyKey;
    }

    public Integer getPrivacyProtocol() {
        return privacyProtocol;
    }

    public void setPrivacyProtocol(Integer privacyProtocol) {
        this.privacyProtocol = privacyProtocol;
    }
}
