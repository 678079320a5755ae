package com.alroza.ppbe.core.xml.modules;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Module complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Module", propOrder = {
        "name",
        "active",
        "className",
        "powerDevice"
})
public class Module {

    // Element order follows propOrder, and the schema sequence expects the same order: name,
    // active, className, powerDevice. name and className are required, so schema validation
    // rejects a module that lacks either.
    @XmlElement(required = true)
    protected String name;
    // A primitive that reads false when unset. The built-in schema requires active, so a validated
    // document always supplies it.
    protected boolean active;
    @XmlElement(required = true)
    protected String className;
    // The only optional element (minOccurs 0 in the built-in schema), so it may be null after
    // unmarshalling.
    protected String powerDevice;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the active property.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets the value of the active property.
     */
    public void setActive(boolean value) {
        this.active = value;
    }

    /**
     * Gets the value of the className property.
     *
     * @return possible object is {@link String }
     */
    public String getClassName() {
        return className;
    }

    /**
     * Sets the value of the className property.
     *
     * @param value allowed object is {@link String }
     */
    public void setClassName(String value) {
        this.className = value;
    }

    /**
     * Gets the value of the powerDevice property.
     *
     * @return possible object is {@link String }
     */
    public String getPowerDevice() {
        return powerDevice;
    }

    /**
     * Sets the value of the powerDevice property.
     *
     * @param value allowed object is {@link String }
     */
    public void setPowerDevice(String value) {
        this.powerDevice = value;
    }
}
