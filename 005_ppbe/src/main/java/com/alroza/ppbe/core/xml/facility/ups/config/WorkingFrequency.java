package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * The working frequency for output
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkingFrequency", propOrder = {
        "frequency",
        "tolerance"
})
public class WorkingFrequency {

    // propOrder writes frequency before tolerance. Both names must stay listed there, or the
    // JAXBContext fails to build.
    protected Integer frequency;
    protected Integer tolerance;
    // mode is an attribute, so it stays out of propOrder. Its text is the FrequencyMode constant
    // name, for example mode="FOLLOW_UP".
    @XmlAttribute
    protected FrequencyMode mode;

    /**
     * Gets the value of the frequency property.
     *
     * @returnpossible object is
     * {@link Integer }
     */
    public Integer getFrequency() {
        return frequency;
    }

    /**
     * Sets the value of the frequency property.
     * @param value
     * allowed object is
     * {@link Integer }
     */
    public void setFrequency(Integer value) {
        this.frequency = value;
    }

    /**
     * Gets the value of the tolerance property.
     *
     * @returnpossible object is
     * {@link Integer }
     */
    public Integer getTolerance() {
        return tolerance;
    }

    /**
     * Sets the value of the tolerance property.
     * @param value
     * allowed object is
     * {@link Integer }
     */
    public void setTolerance(Integer value) {
        this.tolerance = value;
    }

    /**
     * Gets the value of the mode property.
     *
     * @returnpossible object is
     * {@link FrequencyMode }
     */
    public FrequencyMode getMode() {
        // The result is null when the mode attribute is absent.
        return mode;
    }

    /**
     * Sets the value of the mode property.
     * @param value
     * allowed object is
     * {@link FrequencyMode }
     */
    public void setMode(FrequencyMode value) {
        this.mode = value;
    }

}
