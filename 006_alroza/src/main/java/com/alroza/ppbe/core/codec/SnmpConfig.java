/*
 * Holds one SNMP configuration: community strings, a user name, and authentication and privacy
 * protocol codes with their keys, plus an id, SNMP type and MIB type. Every field is read and set
 * through plain accessors with no checks.
 */
package com.alroza.ppbe.core.codec;

public class SnmpConfig {

    /**
     * Starts at -1 until setId is called; being a Long, it can also be set to null.
     */
    private Long id = -1l;

    /**
     * Both type codes start at 0; as boxed Integers they can be set to null, and unboxing such a
     * value throws NullPointerException.
     */
    private Integer snmpType = 0;
    private Integer mibType = 0;

    /**
     * String fields start null until set.
     */
    private String community;
    private String trapCommunity;

    private String userName;

    /**
     * Protocol codes are plain ints starting at 0; nothing here checks their range.
     */
    private int authProtocol;
    /**
     * Keys are kept as plain strings and returned exactly as given.
     */
    private String authKey;

    private int privacyProtocol;
    private String privacyKey;

    public SnmpConfig() {
    }

    public Integer getSnmpType() {
        return snmpType;
    }

    public void setSnmpType(Integer snmpType) {
        this.snmpType = snmpType;
    }

    public Integer getMibType() {
        return mibType;
    }

    public void setMibType(Integer mibType) {
        this.mibType = mibType;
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

    public int getAuthProtocol() {
        return authProtocol;
    }

    public void setAuthProtocol(int authProtocol) {
        this.authProtocol = authProtocol;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public int getPrivacyProtocol() {
        return privacyProtocol;
    }

    public void setPrivacyProtocol(int privacyProtocol) {
        this.privacyProtocol = privacyProtocol;
    }

    public String getPrivacyKey() {
        return privacyKey;
    }

    public void setPrivacyKey(String privacyKey) {
        this.privacyKey = privacyKey;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
