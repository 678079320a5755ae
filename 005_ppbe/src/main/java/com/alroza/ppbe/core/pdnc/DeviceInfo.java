package com.alroza.ppbe.core.pdnc;

import com.alroza.ppbe.core.codec.DeviceType;

/**
 * One device found by a network search: what it reports about itself (address, MAC, name,
 * location, contact, firmware, uptime, type, uid), and how the search rated it (selected, match
 * level).
 */
public class DeviceInfo {

    private String ip = "";
    private String mac = "";
    private String name = "";
    private String location = "";
    private String contact = "";
    private String firmware = "";
    private long uptime;
    private DeviceType type;
    private String uid = "";
    private boolean selected;
    private int matchLevel;
    private Long snmpId;
    private String redundantPolicy;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getMatchLevel() {
        return matchLevel;
    }

    public void setMatchLevel(int matchLevel) {
        this.matchLevel = matchLevel;
    }

    /**
     * Id of the SNMP setting the device answered with; null when it was not found over SNMP.
     */
    public Long getSnmpId() {
        return snmpId;
    }

    public void setSnmpId(Long snmpId) {
        this.snmpId = snmpId;
    }

    /**
     * The redundancy policy a client reports in its probe reply, as sent.
     */
    public String getRedundantPolicy() {
        return redundantPolicy;
    }

    public void setRedundantPolicy(String redundantPolicy) {
        this.redundantPolicy = redundantPolicy;
    }

    @Override
    public String toString() {
        return "DeviceInfo [ip=" + ip + ", mac=" + mac + ", name=" + name + ", firmware=" + firmware + ", type=" + type + "]";
    }
}
