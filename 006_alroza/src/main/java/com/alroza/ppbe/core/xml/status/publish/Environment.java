package com.alroza.ppbe.core.xml.status.publish;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Environment complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Environment">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="cs" type="{}EnvironmentContact" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="i" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="s" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="n" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="l" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="t" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="tn" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="tht" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="tlt" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="th" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="tr" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="tu" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="h" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="hht" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="hlt" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="hh" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="hr" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Environment")
public class Environment {

    /**
     * Environment has no XmlRootElement, so it is marshalled only as a nested element, such as env
     * in Data or the entries in Ace. Marshalling it alone needs a JAXBElement wrapper. Each field
     * becomes an attribute with the same name as the field.
     */
    @XmlAttribute
    protected String i;
    @XmlAttribute
    protected String s;
    @XmlAttribute
    protected String n;
    @XmlAttribute
    protected String l;
    /**
     * t is a signed int in the schema, while tht, tlt, th, tr and tu are unsignedInt. All of them
     * are held as Integer without range checks.
     */
    @XmlAttribute
    protected Integer t;
    /**
     * tn and h are Float, matching the schema's float type, so a value such as 23.5 keeps its
     * fraction, unlike the Integer attributes.
     */
    @XmlAttribute
    protected Float tn;
    @XmlAttribute
    protected Integer tht;
    @XmlAttribute
    protected Integer tlt;
    @XmlAttribute
    protected Integer th;
    @XmlAttribute
    protected Integer tr;
    @XmlAttribute
    protected Integer tu;
    @XmlAttribute
    protected Float h;
    /**
     * hht, hlt, hh and hr are unsignedInt in the schema and held as Integer. Each is null when its
     * attribute is absent.
     */
    @XmlAttribute
    protected Integer hht;
    @XmlAttribute
    protected Integer hlt;
    @XmlAttribute
    protected Integer hh;
    @XmlAttribute
    protected Integer hr;
    /**
     * No wrapper element, unlike envs in Ace: each entry becomes its own cs element directly
     * inside the environment element. A null list writes no cs elements, and a document without
     * any leaves the field null.
     */
    @XmlElement
    protected List<EnvironmentContact> cs;    

    /**
     * Gets the value of the i property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getI() {
        // i, s, n and l are plain strings. A null value omits the attribute on marshal.
        return i;
    }

    /**
     * Sets the value of the i property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setI(String value) {
        this.i = value;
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
     * Gets the value of the l property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getL() {
        return l;
    }

    /**
     * Sets the value of the l property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setL(String value) {
        this.l = value;
    }

    /**
     * Gets the value of the t property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getT() {
        // Returns null when no t attribute was present, and may return a negative value.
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
     * Gets the value of the tn property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getTn() {
        // Returns a Float that may be null. Unboxing it without a check throws
        // NullPointerException.
        return tn;
    }

    /**
     * Sets the value of the tn property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setTn(Float value) {
        this.tn = value;
    }

    /**
     * Gets the value of the tht property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTht() {
        return tht;
    }

    /**
     * Sets the value of the tht property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTht(Integer value) {
        this.tht = value;
    }

    /**
     * Gets the value of the tlt property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTlt() {
        return tlt;
    }

    /**
     * Sets the value of the tlt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTlt(Integer value) {
        this.tlt = value;
    }

    /**
     * Gets the value of the th property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTh() {
        return th;
    }

    /**
     * Sets the value of the th property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTh(Integer value) {
        this.th = value;
    }

    /**
     * Gets the value of the tr property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTr() {
        return tr;
    }

    /**
     * Sets the value of the tr property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTr(Integer value) {
        this.tr = value;
    }

    /**
     * Gets the value of the tu property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTu() {
        return tu;
    }

    /**
     * Sets the value of the tu property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTu(Integer value) {
        this.tu = value;
    }

    /**
     * Gets the value of the h property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getH() {
        // Returns a Float that is null when the h attribute was missing.
        return h;
    }

    /**
     * Sets the value of the h property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setH(Float value) {
        this.h = value;
    }

    /**
     * Gets the value of the hht property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHht() {
        return hht;
    }

    /**
     * Sets the value of the hht property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHht(Integer value) {
        this.hht = value;
    }

    /**
     * Gets the value of the hlt property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHlt() {
        return hlt;
    }

    /**
     * Sets the value of the hlt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHlt(Integer value) {
        this.hlt = value;
    }

    /**
     * Gets the value of the hh property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHh() {
        return hh;
    }

    /**
     * Sets the value of the hh property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHh(Integer value) {
        this.hh = value;
    }

    /**
     * Gets the value of the hr property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHr() {
        return hr;
    }

    /**
     * Sets the value of the hr property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHr(Integer value) {
        this.hr = value;
    }
    
    /**
     * Gets the value of the cs property.
     * 
     * @return
     *     possible object is
     *     {@link EnvironmentContact }
     *     
     */
    public List<EnvironmentContact> getCS() {
        // Named getCS with a capital S. Under FIELD access JAXB ignores this name, so the element
        // stays "cs". Returns the stored list itself, not a copy.
        return cs;
    }

    /**
     * Sets the value of the cs property.
     * 
     * @param value
     *     possible object is
     *     {@link EnvironmentContact }
     *     
     */
    public void setCS(List<EnvironmentContact> value) {
        // Keeps the given list by reference. Changes the caller makes afterwards are marshalled
        // too.
        this.cs = value;
    }

}
