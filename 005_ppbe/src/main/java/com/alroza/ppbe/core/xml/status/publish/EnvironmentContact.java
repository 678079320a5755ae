package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 *   EC describes the status of an external contact sensor.
 *   <br><br>
 *   <b>n</b><br>
 *   The name is the English label of the external contact sensor.
 *   This is best set on the unit using a web browser, but can be set
 *   using remote XML-RPC methods.
 *   <br><br>
 *   <b>s</b><br>
 *   The sensor numerically describes the condition of the external
 *   contact sensor. The complex meaning of each value is defined in
 *   a table (XML/PPBE/EC/S). However, the simple meaning is as follows:
 *   <b>-1 (or less):</b><br>
 *     Fault: The UPS control system has detected a contact sensor fault.
 *     If there is a short between two external contact pins, then this
 *     fault occur.
 *   <br><br>
 *   <b>0:</b><br>
 *     Closed: This state occurs when the contacts of the two sensor 
 *     wires are closed for a steady state (e.g. no bouncing of contact
 *     relay). In a normal sensor, this would represent a normal or off 
 *     state.
 *  <br><br>
 *    <b>1:</b><br>
 *    Open: This state occurs when the contacts of the two sensor 
 *   wires are open for a steady state (e.g. no bouncing of contact
 *   relay). In a normal sensor, this would represent an abnormal or 
 *   on state.
 *   
 *       
 * 
 * <p>Java class for EnvironmentContact.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="EnvironmentContact">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="n" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="s" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnvironmentContact")
public class EnvironmentContact {

    /**
     * n is the contact's label and is passed through as text.
     */
    @XmlAttribute
    protected String n;
    /**
     * s encodes the contact state: any value at or below -1 is a fault, 0 is closed and 1 is open.
     * For example, -3 still means a fault. null means no state was sent and must not be treated as
     * 0, which is a real closed reading.
     */
    @XmlAttribute
    protected Integer s;

    /**
     * Gets the value of the n property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getN() {
        return n;
    }

    /**
     * Sets the value of the n property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setN(String value) {
        this.n = value;
    }

    /**
     * Gets the value of the s property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getS() {
        return s;
    }

    /**
     * Sets the value of the s property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setS(Integer value) {
        this.s = value;
    }

}
