package com.alroza.ppbe.core.xml.network.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Progress.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Progress">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="progress" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlRootElement(name = "progress")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Progress", propOrder = {
    "progress"
})
public class Progress {

    // Primitive int, so a missing progress element leaves 0, and the element is written on every
    // marshal.
    protected int progress;

    /**
     * Gets the value of the progress property.
     * 
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Sets the value of the progress property, capped at 100.
     * 
     */
    public void setProgress(int value) {
    	
    	// Only the upper bound is enforced: 150 becomes 100, while negative values are stored
    	// unchanged. JAXB sets the field directly under FIELD access, so a value read from XML is
    	// not capped.
    	if(value > 100)
    		this.progress = 100;
    	else
    		this.progress = value;
    	
    }

}
