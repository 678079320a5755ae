package com.alroza.ppbe.agent.web.model.connectedEquipment;

/**
 * One device found by a network search and not yet registered as a client: its name, address,
 * MAC ("---" when unknown), location and contact, kind, uptime, whether it is the best candidate
 * of its group, and its redundant policy (0 when it reports none).
 */
public class SearchedDevice {

    private String name;
    private String ip;
    private String mac;
    private String location;
    private String contact;
    private Type type;
    private long uptime;
    private boolean best;
    private int redundantPolicy;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    public boolean isBest() {
        return best;
    }

    public void setBest(boolean best) {
        this.best = best;
    }

    public int getRedundantPolicy() {
        return redundantPolicy;
    }

    public void setRedundantPolicy(int redundantPolicy) {
        this.redundantPolicy = redundantPolicy;
    }
}
