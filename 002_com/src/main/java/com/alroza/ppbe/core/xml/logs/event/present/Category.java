package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Category complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Category", propOrder = { })
public class Category {

    // Wrapper types let each child stay unset. Null means the element was absent, and it is left
    // out on output. Since propOrder is empty, the three children may appear in any order.
    protected Boolean power;
    protected Integer specific;
    protected Boolean system;

    /**
     * Gets the value of the power property.
     * @return possible object is {@link Boolean }
     */
    public Boolean isPower() {
        // May return null. Unboxing it into a boolean throws NullPointerException when the element
        // was absent.
        return power;
    }

    /**
     * Sets the value of the power property.
     * @param value allowed object is {@link Boolean }
     */
    public void setPower(Boolean value) {
        this.power = value;
    }

    /**
     * Gets the value of the specific property.
     * @return possible object is {@link Integer }
     */
    public Integer getSpecific() {
        return specific;
    }

    /**
     * Sets the value of the specific property.
     * @param value allowed object is {@link Integer }
     */
    public void setSpecific(Integer value) {
        this.specific = value;
    }

    /**
     * Gets the value of the system property.
     * @return possible object is {@link Boolean }
     */
    public Boolean isSystem() {
        return system;
    }

    /**
     * Sets the value of the system property.
     * @param value allowed object is {@link Boolean }
     */
    public void setSystem(Boolean value) {
        this.system = value;
    }

}
