package com.alroza.ppbe.core.xml.reply;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 *         This complex type, wrapper to a rather more generic object.
 *         
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reply", propOrder = {
    "any"
})
public class Reply {

    // Holds one arbitrary child element as a raw DOM Element, so the reply body is passed through
    // without binding. Callers must inspect its tag themselves.
    @XmlAnyElement
    protected Element any;

    /**
     * 
     * @return
     *     possible object is
     *     {@link Element }
     *     
     */
    public Element getAny() {
        return any;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link Element }
     *     
     */
    public void setAny(Element value) {
        this.any = value;
    }

}
