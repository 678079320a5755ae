/*
 * System section of a UPS configuration: an alarm switch and two optional integers, each a child
 * element left null when absent.
 */
package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Shares its simple name with java.lang.System and shadows it throughout this package, so code
 * here that needs the platform class must write it fully qualified.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "System", propOrder = {

})
public class System {

    protected Boolean enableAlarm;
    protected Integer overload;
    protected Integer powerSystemId;

    public Boolean isEnableAlarm() {
        return enableAlarm;
    }
    public void setEnableAlarm(Boolean enableAlarm) {
        this.enableAlarm = enableAlarm;
    }

    public Integer getOverload() {
        return overload;
    }
    public void setOverload(Integer overload) {
        this.overload = overload;
    }

    public Integer getPowerSystemId() {
        return powerSystemId;
    }
    public void setPowerSystemId(Integer powerSystemId) {
        this.powerSystemId = powerSystemId;
    }

}
