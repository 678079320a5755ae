package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Counter, etc. For "header bar".
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Stats", propOrder = {
    "netok",
    "warning",
    "severe",
    "untouched",
    "normal",
    "loadWatts",
    "energyStatus"
})
public class Stats {

    /**
     * Network OK.
     * 
     */
    protected boolean netok;
    /**
     * Number of warnings.
     * 
     */
    protected int warning;
    /**
     * Number of severe warnings.
     * 
     */
    protected int severe;
    /**
     * Number of untouched warnings.
     * 
     */
    protected int untouched;
    /**
     * Number of normal.
     * 
     */
    protected int normal;
    /**
     * Total loading.
     * 
     */
    protected long loadWatts;
    // These are static, so JAXB does not marshal them. Only energyStatus reaches the XML, as a
    // plain number.
    public static int ALL_DEVICE_LOAD_NORMAL = 0;
    public static int ALL_DEVICE_LOAD_LOW = 1;
    public static int ALL_DEVICE_LOAD_HIGH = 2;
    
    // one of the ALL_DEVICE_LOAD_* values
    protected int energyStatus = ALL_DEVICE_LOAD_NORMAL;
    
    /**
     * Get netok.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isNetok() {
        // Netok is a primitive and defaults to false. The counters default to 0.
        return netok;
    }

    /**
     * Set netok.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setNetok(boolean value) {
        this.netok = value;
    }

    /**
     * Get number of warnings.
     * 
     */
    public int getWarning() {
        return warning;
    }

    /**
     * Set number of warnings.
     * 
     */
    public void setWarning(int value) {
        this.warning = value;
    }

    /**
     * Get number of severe warnings.
     * 
     */
    public int getSevere() {
        return severe;
    }

    /**
     * Set number of severe warnings.
     * 
     */
    public void setSevere(int value) {
        this.severe = value;
    }

    /**
     * Get number of untouched warnings.
     * 
     */
    public int getUntouched() {
        return untouched;
    }

    /**
     * Set number of untouched warnings.
     * 
     */
    public void setUntouched(int value) {
        this.untouched = value;
    }

    /**
     * Get number of normals.
     * 
     */
    public int getNormal() {
        return normal;
    }

    /**
     * Set number of normals.
     * 
     */
    public void setNormal(int value) {
        this.normal = value;
    }

    /**
     * Get total loading.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public long getLoadWatts() {
        // Stored as a long, while PduBank keeps its watts in an int.
        return loadWatts;
    }

    /**
     * Set total loading.
     * 
     */
    public void setLoadWatts(long value) {
        this.loadWatts = value;
    }
    
    /**
     * Get energyStatus.
     * 
     */
    public int getEnergyStatus() {
        // Starts as ALL_DEVICE_LOAD_NORMAL (0).
        return energyStatus;
    }

    /**
     * Set energyStatus.
     * 
     */
    public void setEnergyStatus(int value) {
        // Any int is accepted. Nothing here checks the value against the ALL_DEVICE_LOAD_*
        // constants.
        this.energyStatus = value;
    }

}
