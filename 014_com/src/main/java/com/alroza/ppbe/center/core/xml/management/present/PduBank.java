package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * It's about pdu bank.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PduBank", propOrder = {
    "id",
    "current",
    "loadWatts",
    "state"
})
public class PduBank {

    /**
     * ID.
     * 
     */
    protected int id;
    /**
     * Current (amperage).
     * 
     */
    protected float current;
    /**
     * Load (watts).
     * 
     */
    protected int loadWatts;
    /**
     * Current state.
     * 
     */
    protected LoadState state;

    /**
     * Get ID.
     * 
     */
    public int getId() {
        // Id, current and loadWatts are primitives. They default to 0 and are always written, so
        // an unset bank cannot be told from a zero reading.
        return id;
    }

    /**
     * Set ID.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Get current.
     * 
     */
    public float getCurrent() {
        return current;
    }

    /**
     * Set current.
     * 
     */
    public void setCurrent(float value) {
        this.current = value;
    }

    /**
     * Get load watts.
     * 
     */
    public int getLoadWatts() {
        // Watts are whole numbers here, while current keeps its fraction as a float.
        return loadWatts;
    }

    /**
     * Set load watts.
     * 
     */
    public void setLoadWatts(int value) {
        this.loadWatts = value;
    }

    /**
     * Get current state.
     * 
     * @return
     *     possible object is
     *     {@link LoadState }
     *     
     */
    public LoadState getState() {
        // The only reference field. It is null until set, and a null state is left out of the XML.
        return state;
    }

    /**
     * Set current state.
     * 
     * @param value
     *     allowed object is
     *     {@link LoadState }
     *     
     */
    public void setState(LoadState value) {
        this.state = value;
    }

}
