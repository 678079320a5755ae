/*
 * JAXB root element "status" carrying a power system type string and seven state flags, with the
 * child elements in any order. Every flag is a primitive boolean, so each is always written and a
 * missing element reads as false; powerSystemType is the one field marked required and the one
 * that can be null.
 */
package com.alroza.ppbe.slave.core.xml.ps.outlet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "status")
@XmlType(name = "Status", propOrder = {})
public class Status {

    protected boolean hasOff;
    // The field keeps its "is" prefix, so the accessors become isIsPendingOff and setIsPendingOff
    // while the XML element is named isPendingOff.
    protected boolean isPendingOff;
    // The two "Ever" flags and the two query flags below are separate elements; nothing in this
    // class ties one to the other.
    protected boolean outletSettingEverFinished;
    protected boolean outletStatusEverFinished;
    // A plain string rather than an enum, so any text is accepted when read.
    @XmlElement(required = true)
    protected String powerSystemType;
    protected boolean queryOutletSettingFinished;
    protected boolean queryOutletStatusFinished;
    protected boolean shutdownTimeNotEnough;

    public boolean isHasOff() {
        return hasOff;
    }

    public void setHasOff(boolean value) {
        this.hasOff = value;
    }

    public boolean isIsPendingOff() {
        return isPendingOff;
    }

    public void setIsPendingOff(boolean value) {
        this.isPendingOff = value;
    }

    public boolean isOutletSettingEverFinished() {
        return outletSettingEverFinished;
    }

    public void setOutletSettingEverFinished(boolean value) {
        this.outletSettingEverFinished = value;
    }

    public boolean isOutletStatusEverFinished() {
        return outletStatusEverFinished;
    }

    public void setOutletStatusEverFinished(boolean value) {
        this.outletStatusEverFinished = value;
    }

    public String getPowerSystemType() {
        return powerSystemType;
    }

    public void setPowerSystemType(String value) {
        this.powerSystemType = value;
    }

    public boolean isQueryOutletSettingFinished() {
        return queryOutletSettingFinished;
    }

    public void setQueryOutletSettingFinished(boolean value) {
        this.queryOutletSettingFinished = value;
    }

    public boolean isQueryOutletStatusFinished() {
        return queryOutletStatusFinished;
    }

    public void setQueryOutletStatusFinished(boolean value) {
        this.queryOutletStatusFinished = value;
    }

    public boolean isShutdownTimeNotEnough() {
        return shutdownTimeNotEnough;
    }

    public void setShutdownTimeNotEnough(boolean value) {
        this.shutdownTimeNotEnough = value;
    }

}
