/*
 * Root client element describing a client with string ids and addresses, outlet and power-supply
 * numbers, optional slave and parallel-slave device details, shutdown timing, a connection type
 * and a redundancy setting. Fields are bound directly and written in propOrder, which places
 * slaveDevice and slaveParallelDevice before shutTime even though they are declared after it.
 * Primitive fields read back as 0 or false when their elements are absent, while string and object
 * fields stay null.
 */
package com.alroza.ppbe.core.xml.facility.client.info;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Client", propOrder = {
    "uid",
    "ip",
    "name",
    "location",
    "contact",
    "outletId",
    "agentConnected",
    "deviceIp",
    "slaveDevice",
    "slaveParallelDevice",
    "shutTime",
    "shutTimeDelay",
    "connectType",
    "powerSupplyId",
    "redundantPolicy"
})
@XmlRootElement(name = "client")
public class Client {

    // uid, ip and deviceIp are required in the schema; the other children may be omitted.
    @XmlElement(required = true)
    protected String uid;
    @XmlElement(required = true)
    protected String ip;
    protected String name;
    protected String location;
    protected String contact;
    // The int and boolean fields are always marshalled, even if never set, as 0 or false.
    protected int outletId;
    protected boolean agentConnected;
    @XmlElement(required = true)
    protected String deviceIp;
    protected int shutTime;
    protected int shutTimeDelay;
    // Nested objects whose fields become attributes on the slaveDevice and slaveParallelDevice
    // child elements; a null here leaves that element out.
    protected SlaveDevice slaveDevice;
    protected SlaveParallelDevice slaveParallelDevice;
    // Written as the enum constant's name, for example UPS.
    protected Type connectType;
    protected int powerSupplyId;
    protected int redundantPolicy;

    public String getUid() {
        return uid;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getContact() {
        return contact;
    }

    public int getOutletId() {
        return outletId;
    }

    public boolean isAgentConnected() {
        return agentConnected;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public SlaveDevice getSlaveDevice() {
        return slaveDevice;
    }

    public SlaveParallelDevice getSlaveParallelDevice() {
        return slaveParallelDevice;
    }

    public int getShutTime() {
        return shutTime;
    }

    public int getShutTimeDelay() {
        return shutTimeDelay;
    }

    public Type getConnectType() {
        return connectType;
    }

    public int getPowerSupplyId() {
        return powerSupplyId;
    }

    public int getRedundantPolicy() {
        return redundantPolicy;
    }

    // The setters assign without checks, so required fields can still be left null at this level.
    public void setUid(String value) {
        this.uid = value;
    }

    public void setIp(String value) {
        this.ip = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public void setContact(String value) {
        this.contact = value;
    }

    public void setOutletId(int value) {
        this.outletId = value;
    }

    public void setAgentConnected(boolean value) {
        this.agentConnected = value;
    }

    public void setDeviceIp(String value) {
        this.deviceIp = value;
    }

    public void setSlaveDevice(SlaveDevice value) {
        this.slaveDevice = value;
    }

    public void setSlaveParallelDevice(SlaveParallelDevice value) {
        this.slaveParallelDevice = value;
    }

    public void setShutTime(int value) {
        this.shutTime = value;
    }

    public void setShutTimeDelay(int value) {
        this.shutTimeDelay = value;
    }

    public void setConnectType(Type value) {
        this.connectType = value;
    }

    public void setPowerSupplyId(int value) {
        this.powerSupplyId = value;
    }

    public void setRedundantPolicy(int value) {
        this.redundantPolicy = value;
    }

}
