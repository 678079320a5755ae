package com.alroza.ppbe.core.xml.status.publish;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Input attributes describe those attributes about the electrical inputs 
 * into the PPBE unit.
 * <br><br>
 * <b>s</b><br>     Input_aS_t Static switch side, or input.
 * <br><br>
 * <b>v</b><br>     string Current voltage of the PSU in volts.
 * This field is optional and only valid if the sensitivity is set to voltage,
 * frequency or waveform.
 * <br><br>
 * <b>vp2</b><br>   string Current voltage of the PCM in volts.
 * This field is optional and only valid if the sensitivity is set to voltage,
 * frequency or waveform and the UPS is a Dual Feed.
 * <br><br>
 * <b>vp3</b><br>   string Current voltage of the PCM in volts.
 * This field is optional and only valid if the sensitivity is set to voltage,
 * frequency or waveform and the UPS is a Dual Feed.
 * <br><br>
 * <b>t</b><br>     float The percentage of input branch current.     
 * <br><br>
 * <b>b</b><br>     float The percentage of the bypass branch current.
 * <br><br>
 * <b>f</b><br>     float Current frequency of the PSU in hertz.
 * This field is optional and only valid if the sensitivity is set to
 * voltage, frequency or waveform.
 * <br><br>
 * <b>fp2</b><br>   float Current frequency of the PCM in hertz.
 * This field is optional and only valid if the sensitivity is set to
 * voltage, frequency or waveform and the UPS is a Dual Feed.
 * <br><br>
 * <b>fp3</b><br>   float Current frequency of the SSM in hertz.
 * This field is optional and only valid if the sensitivity is set to
 * voltage, frequency or waveform and the UPS type is Transformer-less.
 * <br><br>
 * <b>z</b><br>     string Input failure cause (see table in XML definition).
 * This field is optional and only valid if the sensitivity is set to
 * waveform and the UPS type is Transformer-less.
 * <br><br>
 * <b>u</b><br>     string Input fault cause (see table in XML definition).
 * This field is optional and only valid if the sensitivity is set to
 * waveform and the UPS type is Transformer-less.
 * <br><br>
 * <b>a</b><br>     float Input current.
 * This field is optional and only valid if the sensitivity is set to
 * waveform and the UPS type is Transformer-less.
 * <br><br>
 * <b>l</b><br>     integer  Input load.
 * This field is optional and only valid if the sensitivity is set to
 * waveform and the UPS type is Transformer-less.
 * <br><br>
 * <b>h</b><br>     integer Input Short Open Circuit High Voltage Detection limit.
 * This field is optional and only valid if the sensitivity is set to
 * waveform and the UPS feeding this status has Frequency and Voltage settings.
 * <br><br>
 * <b>e</b><br>     SensitivityMode Input voltage and frequency
 * detection sensitivity mode. This field is optional and only valid 
 * if the sensitivity is set to waveform and the UPS feeding this
 * status has Frequency and Voltage settings.
 * <br><br>
 * <b>j</b><br>     float LF1000 target frequency (Hz). This field is
 * optional and only valid if the sensitivity is set to waveform and 
 * the UPS feeding this status has a 1kHz target frequency generator.
 * <br><br>
 * <b>jp1</b><br>   float LF1000 target frequency (Hz) of the PM1. 
 *                  This field is optional and only valid if the 
                    sensitivity is set to waveform and the UPS 
                    feeding this status has a 1kHz target frequency 
                    generator.
 * <br><br>
 * <b>jp2</b><br>   float LF1000 target frequency (Hz) of the PM2.
 *                  This field is optional and only valid if the 
 *                  sensitivity is set to waveform and the UPS 
 *                  feeding this status is a dual feed that has 
 *                  a 1kHz target frequency generator.
 * <br><br>
 * <b>jp3</b><br>   float LF1000 target frequency (Hz) of the PM3.
 *                  This field is optional and only valid if the 
 *                  sensitivity is set to waveform and the UPS 
 *                  feeding this status is a dual feed that has 
 *                  a 1kHz target frequency generator.
 * <br><br>
 * <b>w</b><br>     float LF1000 current frequency (Hz). 
 *                  This field is optional and only valid if the 
 *                  sensitivity is set to waveform and the UPS feeding 
 *                  this status has a 1kHz target frequency generator.
 * <br><br>
 * <b>pn</b><br>    string Current power network selection.
 *                   This field is optional and only valid if the 
 *                   sensitivity is set to waveform and the UPS feeding 
 *                   this status is a PDX.
 * <br><br>
 * <b>opn</b><br>   string Currently active output power
 *                   network selection. This field is optional and only 
 *                   valid if the sensitivity is set to waveform and
 *                   the UPS feeding this status is a PDX.
 * <br><br>
 * <b>src</b><br>   AtsSource[] Each ATS finds a A/B pair attached.
 *                  Each node contains the status of the source.<br><br>
 *         
 * 
 * <p>Java class for Input.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="Input">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}src" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="s" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="v" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="vp2" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="vp3" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="t" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="b" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="f" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="fp2" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="fp3" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="z" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="u" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="a" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="l" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="h" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="e" type="{}SensitivityMode" />
 *       &lt;attribute name="j" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="jp1" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="jp2" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="jp3" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="w" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="pn" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="opn" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Input")
public class Input {

    /**
     * All attributes are boxed, so an omitted one is null. Most are sent only under particular
     * sensitivity settings or UPS types, so null is the usual case, not an error. s is the static
     * switch side, kept as text.
     */
    @XmlAttribute
    protected String s;
    /**
     * v, vp2 and vp3 are voltages held as strings, unlike the Float frequencies. Parse them before
     * doing arithmetic; Float.parseFloat throws NumberFormatException on non-numeric text and
     * NullPointerException on null.
     */
    @XmlAttribute
    protected String v;
    @XmlAttribute
    protected String vp2;
    @XmlAttribute
    protected String vp3;
    /**
     * t and b are percentages of input-branch and bypass-branch current. For example, t 42.5 means
     * 42.5 percent of input branch current.
     */
    @XmlAttribute
    protected Float t;
    @XmlAttribute
    protected Float b;
    /**
     * f, fp2 and fp3 are frequencies in hertz. They are only present under the sensitivity and
     * UPS-type conditions listed in the class comment.
     */
    @XmlAttribute
    protected Float f;
    @XmlAttribute
    protected Float fp2;
    @XmlAttribute
    protected Float fp3;
    /**
     * z and u are cause codes kept as text and not checked here.
     */
    @XmlAttribute
    protected String z;
    @XmlAttribute
    protected String u;
    /**
     * a is the input current as a Float. l and h are Integers, so fractional values cannot be held
     * in them.
     */
    @XmlAttribute
    protected Float a;
    @XmlAttribute
    protected Integer l;
    @XmlAttribute
    protected Integer h;
    /**
     * e is typed as SensitivityMode, so the attribute text must match one of that type's XML
     * values to bind.
     */
    @XmlAttribute
    protected SensitivityMode e;
    /**
     * j, jp1, jp2 and jp3 are target frequencies in hertz, and w is the present one. For example,
     * j 1000.0 with w 998.5 is a deviation of 1.5 Hz.
     */
    @XmlAttribute
    protected Float j;
    @XmlAttribute
    protected Float jp1;
    @XmlAttribute
    protected Float jp2;
    @XmlAttribute
    protected Float jp3;
    @XmlAttribute
    protected Float w;
    /**
     * pn and opn are network selections kept as text. pn is the selected network and opn the
     * currently active output network, so the two can differ.
     */
    @XmlAttribute
    protected String pn;
    @XmlAttribute
    protected String opn;
    /**
     * Each src child becomes one AtsSource, in document order. getSrc never creates the list, so a
     * new Input returns null and callers must check before iterating or adding.
     */
    @XmlElement
    protected List<AtsSource> src;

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
     *     {@link String }
     *     
     */
    public String getV() {
        return v;
    }

    /**
     * Sets the value of the v property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setV(String value) {
        this.v = value;
    }

    /**
     * Gets the value of the vp2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVp2() {
        return vp2;
    }

    /**
     * Sets the value of the vp2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVp2(String value) {
        this.vp2 = value;
    }

    /**
     * Gets the value of the vp3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVp3() {
        return vp3;
    }

    /**
     * Sets the value of the vp3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVp3(String value) {
        this.vp3 = value;
    }

    /**
     * Gets the value of the t property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getT() {
        return t;
    }

    /**
     * Sets the value of the t property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setT(Float value) {
        this.t = value;
    }

    /**
     * Gets the value of the b property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getB() {
        return b;
    }

    /**
     * Sets the value of the b property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setB(Float value) {
        this.b = value;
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

    /**
     * Gets the value of the fp2 property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getFp2() {
        return fp2;
    }

    /**
     * Sets the value of the fp2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setFp2(Float value) {
        this.fp2 = value;
    }

    /**
     * Gets the value of the fp3 property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getFp3() {
        return fp3;
    }

    /**
     * Sets the value of the fp3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setFp3(Float value) {
        this.fp3 = value;
    }

    /**
     * Gets the value of the z property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getZ() {
        return z;
    }

    /**
     * Sets the value of the z property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setZ(String value) {
        this.z = value;
    }

    /**
     * Gets the value of the u property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getU() {
        return u;
    }

    /**
     * Sets the value of the u property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setU(String value) {
        this.u = value;
    }

    /**
     * Gets the value of the a property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getA() {
        return a;
    }

    /**
     * Sets the value of the a property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setA(Float value) {
        this.a = value;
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
     * Gets the value of the h property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getH() {
        return h;
    }

    /**
     * Sets the value of the h property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setH(Integer value) {
        this.h = value;
    }

    /**
     * Gets the value of the e property.
     * 
     * @return
     *     possible object is
     *     {@link SensitivityMode }
     *     
     */
    public SensitivityMode getE() {
        return e;
    }

    /**
     * Sets the value of the e property.
     * 
     * @param value
     *     allowed object is
     *     {@link SensitivityMode }
     *     
     */
    public void setE(SensitivityMode value) {
        this.e = value;
    }

    /**
     * Gets the value of the j property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getJ() {
        return j;
    }

    /**
     * Sets the value of the j property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setJ(Float value) {
        this.j = value;
    }

    /**
     * Gets the value of the jp1 property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getJp1() {
        return jp1;
    }

    /**
     * Sets the value of the jp1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setJp1(Float value) {
        this.jp1 = value;
    }

    /**
     * Gets the value of the jp2 property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getJp2() {
        return jp2;
    }

    /**
     * Sets the value of the jp2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setJp2(Float value) {
        this.jp2 = value;
    }

    /**
     * Gets the value of the jp3 property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getJp3() {
        return jp3;
    }

    /**
     * Sets the value of the jp3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setJp3(Float value) {
        this.jp3 = value;
    }

    /**
     * Gets the value of the w property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getW() {
        return w;
    }

    /**
     * Sets the value of the w property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setW(Float value) {
        this.w = value;
    }

    /**
     * Gets the value of the pn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPn() {
        return pn;
    }

    /**
     * Sets the value of the pn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPn(String value) {
        this.pn = value;
    }

    /**
     * Gets the value of the opn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOpn() {
        return opn;
    }

    /**
     * Sets the value of the opn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOpn(String value) {
        this.opn = value;
    }

    /**
     * Gets the value of the src property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AtsSource }
     * 
     * 
     */
    public List<AtsSource> getSrc() {
        // Returns the field itself, not a copy. Changes through it alter this object.
        return this.src;
    }
    
    public void setSrc( List<AtsSource> value ) {
        // Stores the caller's list without copying it. null is accepted.
        src = value;
    }
}
