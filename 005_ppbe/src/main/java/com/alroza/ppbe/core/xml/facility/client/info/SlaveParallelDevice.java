/*
 * Same attribute layout as SlaveDevice, used for Client's slaveParallelDevice element but declared
 * under the schema type name slaveParallelDevice. All attributes are optional wrappers, so absent
 * ones read back as null. isAvailable and isAgentConnected return Boolean and throw
 * NullPointerException if unboxed while null.
 */
package com.alroza.ppbe.core.xml.facility.client.info;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "slaveParallelDevice")
public class SlaveParallelDevice {

    @XmlAttribute
    protected Boolean available;
    @XmlAttribute
    protected Boolean agentConnected;
    @XmlAttribute
    protected String deviceIp;
    @XmlAttribute
    protected Integer outletId;
    /**
     * Serialized as the Type constant's name, so the attribute text must match one exactly,
     * including case.
     */
    @XmlAttribute
    protected Type connectType;

    public Boolean isAvailable() {
        return available;
    }

    public void setAvailable(Boolean value) {
        this.available = value;
    }

    public Boolean isAgentConnected() {
        return agentConnected;
    }

    public void setAgentConnected(Boolean value) {
        this.agentConnected = value;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String value) {
        this.deviceIp = value;
    }

    public Integer getOutletId() {
        return outletId;
    }

    public void setOutletId(Integer value) {
        this.outletId = value;
    }

    public Type getConnectType() {
        return connectType;
    }

    public void setConnectType(Type value) {
        this.connectType = value;
    }

}
