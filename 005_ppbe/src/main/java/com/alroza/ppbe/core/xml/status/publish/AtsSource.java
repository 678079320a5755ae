package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 *   Each ATS provides A and B input source status. This is the status
 *   attributes of the source.
 *   <br><br>
 *   <b>p</b><br>
 *   Indicates the UPS power failure status of the A/B pair. When true, indicates
 *   that this source is powering the load.
 *   <br><br>
 *   <b>c</b><br>
 *   Indicates the connected status of this A/B pair. When true, indicates
 *   that this source is present.
 *   <br><br>
 *   <b>s</b><br>
 *   Indicates the switched side indicator, valid values Ua, Ub, Da and Db with
 *   the general convention as P represents primary input and D represents
 *   auxiliary input typically installed as a separate source from P for
 *   redundancy and A or B denotes voltage phase-state.
 *   <br><br>
 *   <b>v</b><br>
 *   Current voltage of the PSU in volts. This field is optional
 *   and only valid if the sensitivity is set to voltage, frequency or
 *   waveform.
 *   <br><br>
 *   <b>f</b><br>
 *   Current frequency of the PSU in hertz. This field is optional
 *   and only valid if the sensitivity is set to voltage, frequency or
 *   waveform.
 *   
 *         
 * 
 * <p>Java class for AtsSource.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="AtsSource">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="p" type="{}Bool" />
 *       &lt;attribute name="c" type="{}Bool" />
 *       &lt;attribute name="s" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="v" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="f" type="{http://www.w3.org/2001/XMLSchema}float" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AtsSource")
public class AtsSource {

    /**
     * p and c go through BoolXmlAdapter, so they are written as "t" or "f" rather than "true" or
     * "false". On read, any text other than "t" becomes false. If the attribute is absent, the
     * field stays null.
     */
    @XmlAttribute(name = "p")
    @XmlJavaTypeAdapter(BoolXmlAdapter.class)
    protected Boolean p;
    @XmlAttribute(name = "c")
    @XmlJavaTypeAdapter(BoolXmlAdapter.class)
    protected Boolean c;
    /**
     * The switched-side code is kept as plain text. It is not checked against the values listed in
     * the class comment, so an unknown code passes through unchanged.
     */
    @XmlAttribute(name = "s")
    protected String s;
    /**
     * v and f are boxed Floats, so an omitted reading stays null instead of showing as 0 V or 0
     * Hz.
     */
    @XmlAttribute(name = "v")
    protected Float v;
    @XmlAttribute(name = "f")
    protected Float f;

    /**
     * Gets the value of the p property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isP() {
        // The value may be null when the attribute was absent. Unboxing it directly in a condition
        // throws NullPointerException, so compare with Boolean.TRUE.equals instead.
        return p;
    }

    /**
     * Sets the value of the p property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setP(Boolean value) {
        this.p = value;
    }

    /**
     * Gets the value of the c property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isC() {
        // Same null rule as isP: an absent c attribute leaves null, not false.
        return c;
    }

    /**
     * Sets the value of the c property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setC(Boolean value) {
        this.c = value;
    }

    /**
     * Gets the value of the s property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getS() {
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
     * Gets the value of the v property.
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
     * Gets the value of the f property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getF() {
        return f;
    }

    /**
     * Sets the value of the f property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setF(Float value) {
        this.f = value;
    }

}
