package com.alroza.ppbe.core.xml.preferences.auto.discover;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for IpRangeSetup complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="IpRangeSetup">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="ipRange" type="{}IpRange"/>
 *         &lt;element name="action" type="{}Action"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IpRangeSetup", propOrder = {

})
@XmlRootElement(name = "IpRangeSetup")
public class IpRangeSetup {

    // The empty propOrder reflects xs:all, so ipRange and action may come in either order.
    // required = true is only checked when a schema validates. Without one, either field can be
    // null after unmarshal. The root tag is the capitalized "IpRangeSetup".
    @XmlElement(required = true)
    protected IpRange ipRange;
    // The action text must be exactly ADD, DELETE or MODIFY. Any other spelling, including
    // lowercase, maps to no constant.
    @XmlElement(required = true)
    protected Action action;

    /**
     * Gets the value of the ipRange property.
     * 
     * @return
     *     possible object is
     *     {@link IpRange }
     *     
     */
    public IpRange getIpRange() {
        return ipRange;
    }

    /**
     * Sets the value of the ipRange property.
     * 
     * @param value
     *     allowed object is
     *     {@link IpRange }
     *     
     */
    public void setIpRange(IpRange value) {
        this.ipRange = value;
    }

    /**
     * Gets the value of the action property.
     * 
     * @return
     *     possible object is
     *     {@link Action }
     *     
     */
    public Action getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *     allowed object is
     *     {@link Action }
     *     
     */
    public void setAction(Action value) {
        this.action = value;
    }

}
