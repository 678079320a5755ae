package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * It's about output load.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutputLoad", propOrder = {
    "available",
    "state",
    "percentage",
    "percentageP2",
    "percentageP3",
    "current",
    "currentWatts",
    "currentWattsP2",
    "currentWattsP3"
})
public class OutputLoad {

    /**
     * Available.
     * 
     */
    protected boolean available;
    /**
     * State.
     * 
     */
    @XmlElement(required = true)
    protected LoadState state;
    /**
     * Usage percentage.
     * 
     */
    protected Integer percentage = null;
    /**
     * Usage percentage connected to phase 2.
     * 
     */
    protected Integer percentageP2 = null;
    /**
     * Usage percentage connected to phase 3.
     * 
     */
    protected Integer percentageP3 = null;
    /**
     * Current amperage.
     * 
     */
    protected Float current = null;
    /**
     * Current consumption.
     * 
     */
    protected Float currentWatts = null;
    /**
     * Current consumption connected to phase 2.
     * 
     */
    protected Float currentWattsP2 = null;
    /**
     * Current consumption connected to phase 3.
     * 
     */
    protected Float currentWattsP3 = null;

    /**
     * Get available.
     * 
     */
    public boolean isAvailable() {
        // Elements are written in propOrder. Renaming, adding or removing a field needs a matching
        // propOrder change, or building the JAXB context fails. Available is a primitive, so it
        // defaults to false and is always written.
        return available;
    }

    /**
     * Set available.
     */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Get state.
     * 
     * @return
     *     possible object is
     *     {@link LoadState }
     *     
     */
    public LoadState getState() {
        // State is marked required in the schema, but nothing here sets it. A fresh instance
        // returns null until setState is called.
        return state;
    }

    /**
     * Set state.
     * 
     * @param value
     *     allowed object is
     *     {@link LoadState }
     *     
     */
    public void setState(LoadState value) {
        this.state = value;
    }

    /**
     * Get percentage.
     * 
     */
    public Integer getPercentage() {
        // Null means no reading was set. With field access, JAXB leaves out a null element instead
        // of writing 0, so readers must allow for absence.
        return percentage;
    }

    /**
     * Set percentage.
     */
    public void setPercentage(Integer value) {
        this.percentage = value;
    }

    /**
     * Get percentage P2.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPercentageP2() {
        // Stays null unless set, and is then left out of the XML. Callers must null-check before
        // unboxing.
        return percentageP2;
    }

    /**
     * Set percentage P2.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPercentageP2(Integer value) {
        this.percentageP2 = value;
    }

    /**
     * Get percentage P3.
     * 
     */
    public Integer getPercentageP3() {
        return percentageP3;
    }

    /**
     * Set percentage P3.
     */
    public void setPercentageP3(Integer value) {
        this.percentageP3 = value;
    }

    /**
     * Get current.
     * 
     */
    public Float getCurrent() {
        // The value is amperage, while currentWatts holds watts. Both are boxed, so null is a
        // valid "not reported" value.
        return current;
    }

    /**
     * Set current.
     */
    public void setCurrent(Float value) {
        this.current = value;
    }

    /**
     * Get current watts.
     * 
     */
    public Float getCurrentWatts() {
        return currentWatts;
    }

    /**
     * Set current watts.
     */
    public void setCurrentWatts(Float value) {
        this.currentWatts = value;
    }

    /**
     * Get current watts P2.
     * 
     */
    public Float getCurrentWattsP2() {
        return currentWattsP2;
    }

    /**
     * Set current watts P2.
     * 
     */
    public void setCurrentWattsP2(Float value) {
        // Like the other per-phase fields, this has no default. An unset phase produces no element
        // at all.
        this.currentWattsP2 = value;
    }

    /**
     * Get current watts P3.
     * 
     */
    public Float getCurrentWattsP3() {
        return currentWattsP3;
    }

    /**
     * Set current watts P3.
     * 
     */
    public void setCurrentWattsP3(Float value) {
        this.currentWattsP3 = value;
    }

}
