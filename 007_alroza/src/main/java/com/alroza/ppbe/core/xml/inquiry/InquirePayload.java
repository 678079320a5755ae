package com.alroza.ppbe.core.xml.inquiry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Ppbe complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Ppbe"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}target"/&gt;
 *         &lt;element ref="{}inquire"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * &lt;/pre&gt;
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Ppbe", propOrder = {
    "target",
    "inquire"
})
@XmlRootElement(name = "ppbe")
public class InquirePayload {

    // propOrder writes target before inquire. Both are required by the schema, but the setters
    // accept null, so a complete payload is the caller's job.
    @XmlElement(required = true)
    protected Target target;

    // The body is only a wrapper; its actual content is the untyped element held inside Inquire.
    @XmlElement(required = true)
    protected Inquire inquire;

    /**
     * Gets the value of the target property.
     *
     * @return possible object is {@link Target }
     *
     */
    public Target getTarget() {
        return target;
    }

    /**
     * Sets the value of the target property.
     *
     * @param value allowed object is {@link Target }
     *
     */
    public void setTarget(Target value) {
        this.target = value;
    }

    /**
     * Gets the value of the inquire property.
     *
     * @return possible object is {@link Inquire }
     *
     */
    public Inquire getInquire() {
        return inquire;
    }

    /**
     * Sets the value of the inquire property.
     *
     * @param value allowed object is {@link Inquire }
     *
     */
    public void setInquire(Inquire value) {
        this.inquire = value;
    }

}
