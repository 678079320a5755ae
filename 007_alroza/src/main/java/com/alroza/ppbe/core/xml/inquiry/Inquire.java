package com.alroza.ppbe.core.xml.inquiry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * <p>Java class for Inquire complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Inquire"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;any/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * &lt;/pre&gt;
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Inquire", propOrder = {
    "any"
})
public class Inquire {

    // The single wildcard child is kept as a raw DOM Element and is not bound to any Java type.
    // Readers must walk the DOM themselves to get its content.
    @XmlAnyElement()
    protected Element any;

    /**
     * Gets the value of the any property.
     *
     * @return possible object is {@link Element }
     *
     */
    public Element getAny() {
        // Returns null when the inquire element arrived with no child element.
        return any;
    }

    /**
     * Sets the value of the any property.
     *
     * @param value allowed object is {@link Element }
     *
     */
    public void setAny(Element value) {
        this.any = value;
    }

}
