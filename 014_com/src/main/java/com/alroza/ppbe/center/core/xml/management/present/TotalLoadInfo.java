package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Total load.
 * 
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TotalLoadInfo", propOrder = {
    "totalLoad",
    "isHighThreshold",
    "isLowThreshold"
})
public class TotalLoadInfo {

    //total load
    protected long totalLoad = 0;
    //total load is high normal threshold
    protected boolean isHighThreshold = false;

    //total load is low normal threshold
    protected boolean isLowThreshold = false;


    /**
     * Get totalLoad.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public long getTotalLoad() {
        // Starts at 0 with both flags false. Element names come from the field names because
        // access is by field.
        return totalLoad;
    }

    /**
     * Set totalLoad.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setTotalLoad(long value) {
        this.totalLoad = value;
    }

    /**
     * Get isHighThreshold.
     * 
     */
    public boolean getIsHighThreshold() {
        // The getter is named getIsHighThreshold, not isHighThreshold. This does not affect XML:
        // the element name comes from the field, so renaming the field changes the element and
        // needs a propOrder update.
        return isHighThreshold;
    }

    /**
     * Set isHighThreshold.
     * 
     */
    public void setIsHighThreshold(boolean value) {
        // The two flags are independent. Nothing here keeps them from both being true.
        this.isHighThreshold = value;
    }

    /**
     * Get isLowThreshold.
     * 
     */
    public boolean getIsLowThreshold() {
        return isLowThreshold;
    }

    /**
     * Set isLowThreshold.
     * 
     */
    public void setIsLowThreshold(boolean value) {
        this.isLowThreshold = value;
    }

}
