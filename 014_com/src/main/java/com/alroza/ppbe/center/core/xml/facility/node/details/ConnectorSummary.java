/*
 * Groups the details shown for a connector node: a server, an esx host and a vCenter, each with a
 * name, status and address, plus a count and a PowerSource for the esx host and the vCenter. Every
 * field is nullable. With field access, a null field is left out of the marshalled XML, so partial
 * summaries are valid.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder names fields, not getters, and each field name also becomes its element name. Renaming
 * a field such as esxiPowerSource needs the same change in propOrder, or JAXB fails when building
 * the context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectorSummary", propOrder = {"serverName", "serverStatus", "serverAddress", "esxName", "esxStatus", "esxAddress", "esxVmAmount", "esxiPowerSource", "vCenterName", "vCenterStatus", "vCenterAddress", "vCenterEsxAmount", "vCenterPowerSource"})
public class ConnectorSummary {
    protected String serverName;
    protected String serverStatus;
    protected String serverAddress;
    protected String esxName;
    protected String esxStatus;
    protected String esxAddress;
    // Boxed Integer, so an absent count stays null instead of reading as 0.
    protected Integer esxVmAmount;
    // The XML element is named esxiPowerSource after this field; the getter and setter names do
    // not affect it.
    protected PowerSource esxiPowerSource;
    // Getters for the vCenter fields are spelled getVCenter and so on. Because binding uses
    // fields, the XML elements keep the lowercase v.
    protected String vCenterName;
    protected String vCenterStatus;
    protected String vCenterAddress;
    // Nullable like esxVmAmount, so a missing count stays distinct from zero.
    protected Integer vCenterEsxAmount;
    protected PowerSource vCenterPowerSource;

    public ConnectorSummary() {
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServerName(String value) {
        this.serverName = value;
    }

    public String getServerStatus() {
        return this.serverStatus;
    }

    public void setServerStatus(String value) {
        this.serverStatus = value;
    }

    public String getServerAddress() {
        return this.serverAddress;
    }

    public void setServerAddress(String value) {
        this.serverAddress = value;
    }

    public String getEsxName() {
        return this.esxName;
    }

    public void setEsxName(String value) {
        this.esxName = value;
    }

    public String getEsxStatus() {
        return this.esxStatus;
    }

    public void setEsxStatus(String value) {
        this.esxStatus = value;
    }

    public String getEsxAddress() {
        return this.esxAddress;
    }

    public void setEsxAddress(String value) {
        this.esxAddress = value;
    }

    public Integer getEsxVmAmount() {
        return this.esxVmAmount;
    }

    public void setEsxVmAmount(Integer value) {
        this.esxVmAmount = value;
    }

    public PowerSource getEsxiPowerSource() {
        return this.esxiPowerSource;
    }

    public void setEsxiPowerSource(PowerSource value) {
        this.esxiPowerSource = value;
    }

    public String getVCenterName() {
        return this.vCenterName;
    }

    public void setVCenterName(String value) {
        this.vCenterName = value;
    }

    public String getVCenterStatus() {
        return this.vCenterStatus;
    }

    public void setVCenterStatus(String value) {
        this.vCenterStatus = value;
    }

    public String getVCenterAddress() {
        return this.vCenterAddress;
    }

    public void setVCenterAddress(String value) {
        this.vCenterAddress = value;
    }

    public Integer getVCenterEsxAmount() {
        return this.vCenterEsxAmount;
    }

    public void setVCenterEsxAmount(Integer value) {
        this.vCenterEsxAmount = value;
    }

    public PowerSource getVCenterPowerSource() {
        return this.vCenterPowerSource;
    }

    public void setVCenterPowerSource(PowerSource value) {
        this.vCenterPowerSource = value;
    }
}
