package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *    This type represents the rechargeable batteries in the UPS.
 *   
 * <p>Java class for Battery.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="Battery">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="s" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="v" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="vn" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="c" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="t" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="e" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="g" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="u" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="l" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="b" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="x" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="d" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Battery")
public class Battery {

    /**
     * Every attribute in this class is boxed, so each one is null when the agent leaves it out.
     * Check for null before unboxing any getter result.
     */
    @XmlAttribute
    protected String s;
    /**
     * v is the present battery voltage and vn the nominal one, both in volts. For example, v 26.4
     * against vn 24.0 is 2.4 V above nominal.
     */
    @XmlAttribute
    protected Float v;
    @XmlAttribute
    protected Float vn;
    /**
     * c is a capacity percentage. Nothing here clamps it to 0 to 100.
     */
    @XmlAttribute
    protected Integer c;
    /**
     * t is a count of discharges. The remaining Integer fields with documented units are in
     * minutes.
     */
    @XmlAttribute
    protected Integer t;
    /**
     * e is the estimated remaining charge time, and g the charge time to reach 90% of full
     * capacity.
     */
    @XmlAttribute
    protected Integer e;
    @XmlAttribute
    protected Integer g;
    @XmlAttribute
    protected Integer u;
    @XmlAttribute
    protected Integer l;
    /**
     * b is the estimated runtime under the current load. For example, b 45 means about 45 minutes
     * of runtime left.
     */
    @XmlAttribute
    protected Integer b;
    @XmlAttribute
    protected Integer x;
    /**
     * d is plain text, not the Diagnostic enum. Values are not restricted to pass, fail, abort or
     * never when read.
     */
    @XmlAttribute
    protected String d;

    /**
     * 
     *   Attribute that indicates the battery status, valid values are:
     *   Ch: Charging
     *   Rm: Remaining
     *   Bt: Boost 
     *   Ft: Float
     *   Ba: Bad
     *   Di: Disconnected
     *   Ct: Charger
     * 
     *         
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getS() {
        // The status codes listed above are not checked here, so an unlisted code is returned
        // exactly as received.
        return s;
    }

    /**
     * Sets the value of the s property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setS(String value) {
        this.s = value;
    }

    /**
     * The current battery volts.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getV() {
        return v;
    }

    /**
     * Sets the value of the v property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setV(Float value) {
        this.v = value;
    }

    /**
     * The nominal battery volts, which depends on the number of battery packs in the UPS.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getVn() {
        return vn;
    }

    /**
     * Sets the value of the vn property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setVn(Float value) {
        this.vn = value;
    }

    /**
     * The percentage relative the capacity of the batteries.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getC() {
        return c;
    }

    /**
     * Sets the value of the c property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setC(Integer value) {
        this.c = value;
    }

    /**
     * Returns the historical total number of times the batteries have been discharged through the UPS system since system reboot or reset.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getT() {
        return t;
    }

    /**
     * Sets the value of the t property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setT(Integer value) {
        this.t = value;
    }

    /**
     * Returns the estimated remaining charging time in minutes, under the current load.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getE() {
        return e;
    }

    /**
     * Sets the value of the e property.
     *@param value
     *      allowed object is
     *      {@link Integer }
     *      
     */
    public void setE(Integer value) {
        this.e = value;
    }

    /**
     * Returns the estimated charge time in minutes, when the batteries are recharged to 90% of full capacity.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getG() {
        return g;
    }

    /**
     * Sets the value of the g property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setG(Integer value) {
        this.g = value;
    }

    /**
     * Gets the value of the u property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getU() {
        return u;
    }

    /**
     * Sets the value of the u property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setU(Integer value) {
        this.u = value;
    }

    /**
     * Gets the value of the l property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getL() {
        return l;
    }

    /**
     * Sets the value of the l property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setL(Integer value) {
        this.l = value;
    }

    /**
     * The estimated battery time remaining in minutes, considering the current charge and load in the system.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getB() {
        return b;
    }

    /**
     * Sets the value of the b property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setB(Integer value) {
        this.b = value;
    }

    /**
     * Returns the total discharge time of the battery, in minutes.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getX() {
        return x;
    }

    /**
     * Sets the value of the x property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setX(Integer value) {
        this.x = value;
    }

    /**
     * 
     * Attribute that indicates the battery diagnostic.
     *         
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getD() {
        return d;
    }

    /**
     * Sets the value of the d property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setD(String value) {
        this.d = value;
    }

}
