package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Severity complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Severity", propOrder = { })
public class Severity {

    // Three independent flags, each optional and in any order. Null means the element was absent
    // and it is left out on output, so null differs from false.
    protected Boolean information;
    protected Boolean severe;
    protected Boolean warning;

    /**
     * Gets the value of the information property.
     * @return possible object is {@link Boolean }
     */
    public Boolean isInformation() {
        return information;
    }

    /**
     * Sets the value of the information property.
     * @param value allowed object is {@link Boolean }
     */
    public void setInformation(Boolean value) {
        this.information = value;
    }

    /**
     * Gets the value of the severe property.
     * @return possible object is {@link Boolean }
     */
    public Boolean isSevere() {
        // Returns Boolean, not boolean; unboxing a null result throws NullPointerException.
        return severe;
    }

    /**
     * Sets the value of the severe property.
     * @param value allowed object is {@link Boolean }
    */
    public void setSevere(Boolean value) {
        this.severe = value;
    }

    /**
     * Gets the value of the warning property.
     * @return possible object is {@link Boolean }
     */
    public Boolean isWarning() {
        return warning;
    }

    /**
     * Sets the value of the warning property.
     * @param value allowed object is {@link Boolean }
     */
    public void setWarning(Boolean value) {
        this.warning = value;
    }

}
