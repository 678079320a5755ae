package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Host complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Host", propOrder = {

})
public class Host {

    // Both ppbeVersion and os are marked required. That only affects the schema, so unmarshalling
    // a document without them still leaves these fields null. The strings get no format checks
    // here.
    @XmlElement(required = true)
    protected String ppbeVersion;
    @XmlElement(required = true)
    protected String os;
    // Optional nested element. Null means the host reported no powerSystem, and nothing is written
    // for it.
    protected PowerSystem powerSystem;

    /**
     * Gets the value of the ppbeVersion property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getPpbeVersion() {
        return ppbeVersion;
    }

    /**
     * Sets the value of the ppbeVersion property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setPpbeVersion(String value) {
        this.ppbeVersion = value;
    }

    /**
     * Gets the value of the os property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getOs() {
        return os;
    }

    /**
     * Sets the value of the os property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setOs(String value) {
        this.os = value;
    }

    /**
     * Gets the value of the powerSystem property.
     * 
     * @return
     *         possible object is
     *         {@link PowerSystem }
     * 
     */
    public PowerSystem getPowerSystem() {
        return powerSystem;
    }

    /**
     * Sets the value of the powerSystem property.
     * 
     * @param value
     *            allowed object is
     *            {@link PowerSystem }
     * 
     */
    public void setPowerSystem(PowerSystem value) {
        this.powerSystem = value;
    }

}
