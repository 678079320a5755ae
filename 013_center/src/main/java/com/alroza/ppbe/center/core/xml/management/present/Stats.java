package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Stats complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Stats">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="netok" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="warning" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="severe" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="untouched" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="normal" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="loadWatts" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="energyStatus" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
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

	// These are the allowed values of energyStatus, but setEnergyStatus does not check its
	// argument against them.
	public static final int ALL_DEVICE_LOAD_NORMAL = 0;
	public static final int ALL_DEVICE_LOAD_LOW = 1;
	public static final int ALL_DEVICE_LOAD_HIGH = 2;
	
    // Fields are bound directly (XmlAccessType.FIELD), so their names must match the propOrder
    // entries, and elements are written in that order.
    protected boolean netok;
    protected int warning;
    protected int severe;
    protected int untouched;
    protected int normal;
    // This is a long to match the schema type, so large total wattage does not overflow an int.
    protected long loadWatts;
    // New instances start at ALL_DEVICE_LOAD_NORMAL, so a status that is never set reads as
    // normal.
    protected int energyStatus = ALL_DEVICE_LOAD_NORMAL;

    /**
     * Gets the value of the netok property.
     * 
     */
    public boolean isNetok() {
        return netok;
    }

    /**
     * Sets the value of the netok property.
     * 
     */
    public void setNetok(boolean value) {
        this.netok = value;
    }

    /**
     * Gets the value of the warning property.
     * 
     */
    public int getWarning() {
        return warning;
    }

    /**
     * Sets the value of the warning property.
     * 
     */
    public void setWarning(int value) {
        this.warning = value;
    }

    /**
     * Gets the value of the severe property.
     * 
     */
    public int getSevere() {
        return severe;
    }

    /**
     * Sets the value of the severe property.
     * 
     */
    public void setSevere(int value) {
        this.severe = value;
    }

    /**
     * Gets the value of the untouched property.
     * 
     */
    public int getUntouched() {
        return untouched;
    }

    /**
     * Sets the value of the untouched property.
     * 
     */
    public void setUntouched(int value) {
        this.untouched = value;
    }

    /**
     * Gets the value of the normal property.
     * 
     */
    public int getNormal() {
        return normal;
    }

    /**
     * Sets the value of the normal property.
     * 
     */
    public void setNormal(int value) {
        this.normal = value;
    }

    /**
     * Gets the value of the loadWatts property.
     * 
     */
    public long getLoadWatts() {
        return loadWatts;
    }

    /**
     * Sets the value of the loadWatts property.
     * 
     */
    public void setLoadWatts(long value) {
        this.loadWatts = value;
    }

    /**
     * Gets the value of the energyStatus property.
     * 
     */
    public int getEnergyStatus() {
        return energyStatus;
    }

    /**
     * Sets the value of the energyStatus property.
     * 
     */
    public void setEnergyStatus(int value) {
        this.energyStatus = value;
    }

}
