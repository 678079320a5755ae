package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for System complex type.
 * 
 * <p>
 * Every field is bound to an XML attribute of the same name.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "System")
public class System {

  /**
   * The simple name System in this package means this class, not java.lang.System, so code here
   * must write java.lang.System in full to reach the platform class. No field gives an attribute
   * name, so each XML attribute name equals its field name, and renaming a field renames the
   * attribute.
   */
  @XmlAttribute
  protected String s;
  /**
   * Every field is a wrapper type or an enum, so an attribute missing from the XML leaves the
   * field null, and a null field writes no attribute on marshalling.
   */
  @XmlAttribute
  protected Float t;
  /**
   * As an attribute, Diagnostic must bind to a simple XML type that can be written as one
   * attribute value.
   */
  @XmlAttribute
  protected Diagnostic d;
  @XmlAttribute
  protected String f;
  @XmlAttribute
  protected String n;
  @XmlAttribute
  protected String m;
  @XmlAttribute
  protected String v;
  @XmlAttribute
  protected String e;
  @XmlAttribute
  protected UpsType a;
  /**
   * The getter for this field is isC and returns a Boolean that may be null, so unboxing it in a
   * condition throws NullPointerException when the attribute is absent.
   */
  @XmlAttribute
  protected Boolean c;
  @XmlAttribute
  protected String r;
  @XmlAttribute
  protected String b;
  @XmlAttribute
  protected String k;
  @XmlAttribute
  protected String l;
  @XmlAttribute
  protected String o;
  @XmlAttribute
  protected String u;
  @XmlAttribute
  protected String z;

  @XmlAttribute
  protected String obp;
  /**
   * The attribute text must parse as an XML int. When the attribute is absent the field is null,
   * and unboxing it to int throws NullPointerException.
   */
  @XmlAttribute
  protected Integer dcr;
  @XmlAttribute
  protected String dcdt;
  /**
   * No range is checked here, so any int value is kept as read.
   */
  @XmlAttribute
  protected Integer dcm;
  @XmlAttribute
  protected String dce;
  @XmlAttribute
  protected String bks;

  @XmlAttribute
  protected String sw;

  /**
   * Gets the value of the s property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getS() {
    return s;
  }

  /**
   * Sets the value of the s property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setS(String value) {
    // The setters store the value as given with no checks. Passing null drops the attribute from
    // the next marshalled output.
    this.s = value;
  }

  /**
   * Gets the value of the t property.
   * 
   * @return possible object is {@link Float }
   * 
   */
  public Float getT() {
    return t;
  }

  /**
   * Sets the value of the t property.
   * 
   * @param value allowed object is {@link Float }
   * 
   */
  public void setT(Float value) {
    this.t = value;
  }

  /**
   * Gets the value of the d property.
   * 
   * @return possible object is {@link Diagnostic }
   * 
   */
  public Diagnostic getD() {
    return d;
  }

  /**
   * Sets the value of the d property.
   * 
   * @param value allowed object is {@link Diagnostic }
   * 
   */
  public void setD(Diagnostic value) {
    this.d = value;
  }

  /**
   * Gets the value of the f property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getF() {
    return f;
  }

  /**
   * Sets the value of the f property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setF(String value) {
    this.f = value;
  }

  /**
   * Gets the value of the n property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getN() {
    return n;
  }

  /**
   * Sets the value of the n property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setN(String value) {
    this.n = value;
  }

  /**
   * Gets the value of the m property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getM() {
    return m;
  }

  /**
   * Sets the value of the m property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setM(String value) {
    this.m = value;
  }

  /**
   * Gets the value of the v property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getV() {
    return v;
  }

  /**
   * Sets the value of the v property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setV(String value) {
    this.v = value;
  }

  /**
   * Gets the value of the e property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getE() {
    return e;
  }

  /**
   * Sets the value of the e property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setE(String value) {
    this.e = value;
  }

  /**
   * Gets the value of the a property.
   * 
   * @return possible object is {@link UpsType }
   * 
   */
  public UpsType getA() {
    return a;
  }

  /**
   * Sets the value of the a property.
   * 
   * @param value allowed object is {@link UpsType }
   * 
   */
  public void setA(UpsType value) {
    this.a = value;
  }

  /**
   * Gets the value of the c property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isC() {
    return c;
  }

  /**
   * Sets the value of the c property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setC(Boolean value) {
    this.c = value;
  }

  /**
   * Gets the value of the r property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getR() {
    return r;
  }

  /**
   * Sets the value of the r property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setR(String value) {
    this.r = value;
  }

  /**
   * Gets the value of the b property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getB() {
    return b;
  }

  /**
   * Sets the value of the b property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setB(String value) {
    this.b = value;
  }

  /**
   * Gets the value of the k property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getK() {
    return k;
  }

  /**
   * Sets the value of the k property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setK(String value) {
    this.k = value;
  }

  /**
   * Gets the value of the l property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getL() {
    return l;
  }

  /**
   * Sets the value of the l property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setL(String value) {
    this.l = value;
  }

  /**
   * Gets the value of the o property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getO() {
    return o;
  }

  /**
   * Sets the value of the o property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setO(String value) {
    this.o = value;
  }

  /**
   * Gets the value of the u property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getU() {
    return u;
  }

  /**
   * Sets the value of the u property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setU(String value) {
    this.u = value;
  }

  /**
   * Gets the value of the z property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getZ() {
    return z;
  }

  /**
   * Sets the value of the z property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setZ(String value) {
    this.z = value;
  }

  /**
   * Gets the value of the obp property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getObp() {
    return obp;
  }

  /**
   * Sets the value of the obp property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setObp(String value) {
    this.obp = value;
  }

  /**
   * Gets the value of the dcr property.
   * 
   * @return possible object is {@link Integer }
   * 
   */
  public Integer getDcr() {
    return dcr;
  }

  /**
   * Sets the value of the dcr property.
   * 
   * @param value allowed object is {@link Integer }
   * 
   */
  public void setDcr(Integer value) {
    this.dcr = value;
  }

  public String getDcdt() {
    return dcdt;
  }

  /**
   * Gets the value of the dcm property.
   * 
   * @return possible object is {@link Integer }
   * 
   */
  public Integer getDcm() {
    return dcm;
  }

  /**
   * Sets the value of the dcm property.
   * 
   * @param value allowed object is {@link Integer }
   * 
   */
  public void setDcm(Integer value) {
    this.dcm = value;
  }

  /**
   * Gets the value of the dce property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getDce() {
    return dce;
  }

  /**
   * Sets the value of the dce property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setDce(String value) {
    this.dce = value;
  }

  /**
   * Gets the value of the bks property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getBks() {
    return bks;
  }

  /**
   * Sets the value of the bks property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setBks(String value) {
    this.bks = value;
  }

  /**
   * Gets the value of the sw property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSw() {
    return sw;
  }

  /**
   * Sets the value of the sw property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setSw(String value) {
    this.sw = value;
  }
}
