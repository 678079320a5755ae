package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Root element of all UPS configurations.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Config", propOrder = {
})
@XmlRootElement(name = "config")
public class Config {

    // Each child stays null when its element is absent, and a null child is not written. Thanks to
    // @XmlRootElement, Config marshals directly as config without a JAXBElement wrapper.
    protected Battery battery;
    protected Input input;
    protected Output output;
    // The name is fully qualified because, in this package, the simple name System means this
    // package's class and not java.lang.System.
    protected com.alroza.ppbe.core.xml.facility.ups.config.System system;

    // The field is a primitive int, and required is not enforced while unmarshalling unless a
    // schema is set. A missing facilityId therefore leaves 0, and marshalling always writes the
    // attribute.
    @XmlAttribute(required = true)
    protected int facilityId;

    /**
     * Gets the value of the battery property.
     *
     * @returnpossible object is
     * {@link Battery }
     */
    public Battery getBattery() {
        return battery;
    }

    /**
     * Sets the value of the battery property.
     * @param value
     * allowed object is
     * {@link Battery }
     */
    public void setBattery(Battery value) {
        this.battery = value;
    }

    /**
     * Gets the value of the input property.
     *
     * @returnpossible object is
     * {@link Input }
     */
    public Input getInput() {
        return input;
    }

    /**
     * Sets the value of the input property.
     * @param value
     * allowed object is
     * {@link Input }
     */
    public void setInput(Input value) {
        this.input = value;
    }

    /**
     * Gets the value of the output property.
     *
     * @returnpossible object is
     * {@link Output }
     */
    public Output getOutput() {
        return output;
    }

    /**
     * Sets the value of the output property.
     * @param value
     * allowed object is
     * {@link Output }
     */
    public void setOutput(Output value) {
        this.output = value;
    }

    /**
     * Gets the value of the system property.
     *
     * @returnpossible object is
     * {@link com.alroza.ppbe.core.xml.facility.ups.config.System }
     */
    public com.alroza.ppbe.core.xml.facility.ups.config.System getSystem() {
        return system;
    }

    /**
     * Sets the value of the system property.
     * @param value
     * allowed object is
     * {@link com.alroza.ppbe.core.xml.facility.ups.config.System }
     */
    public void setSystem(com.alroza.ppbe.core.xml.facility.ups.config.System value) {
        this.system = value;
    }

    /**
     * Gets the value of the facilityId property.
     *
     */
    public int getFacilityId() {
        return facilityId;
    }

    /**
     * Sets the value of the facilityId property.
     *
     */
    public void setFacilityId(int value) {
        this.facilityId = value;
    }

}
