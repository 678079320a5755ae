/*
 * Maps one XML element whose values are all attributes named after the short fields, and JAXB
 * reads and writes those fields directly. Each getter or setter reads or replaces one field
 * without checks. No field is derived from another. Every field uses a reference type, so an
 * absent attribute stays null rather than taking a numeric or boolean default.
 */
package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the annotated fields, so the accessor names below have no effect on the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "System")
public class System {

    // Field names are the XML attribute names of the compact status format.
    @XmlAttribute
    protected String s;
    /**
     * Float rather than float lets an absent attribute stay null. JAXB omits a null attribute on
     * marshalling instead of writing zero.
     */
    @XmlAttribute
    protected Float t;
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
     * The attribute maps to an xs:boolean, so "true", "false", "1" and "0" are accepted when
     * reading.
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
    @XmlAttribute
    protected Integer dcr;
    @XmlAttribute
    protected String dcdt;
    @XmlAttribute
    protected Integer dcm;
    @XmlAttribute
    protected String dce;
    @XmlAttribute
    protected String bks;
    @XmlAttribute
    protected String sw;

    public String getS() {
        return s;
    }

    public void setS(String value) {
        this.s = value;
    }

    public Float getT() {
        return t;
    }

    public void setT(Float value) {
        this.t = value;
    }

    public Diagnostic getD() {
        return d;
    }

    public void setD(Diagnostic value) {
        this.d = value;
    }

    public String getF() {
        return f;
    }

    public void setF(String value) {
        this.f = value;
    }

    public String getN() {
        return n;
    }

    public void setN(String value) {
        this.n = value;
    }

    public String getM() {
        return m;
    }

    public void setM(String value) {
        this.m = value;
    }

    public String getV() {
        return v;
    }

    public void setV(String value) {
        this.v = value;
    }

    public String getE() {
        return e;
    }

    public void setE(String value) {
        this.e = value;
    }

    public UpsType getA() {
        return a;
    }

    public void setA(UpsType value) {
        this.a = value;
    }

    /**
     * Returns a Boolean that is null when the attribute was absent. Unboxing it straight into a
     * boolean would then throw a NullPointerException.
     */
    public Boolean isC() {
        return c;
    }

    public void setC(Boolean value) {
        this.c = value;
    }

    public String getR() {
        return r;
    }

    public void setR(String value) {
        this.r = value;
    }

    public String getB() {
        return b;
    }

    public void setB(String value) {
        this.b = value;
    }

    public String getK() {
        return k;
    }

    public void setK(String value) {
        this.k = value;
    }

    public String getL() {
        return l;
    }

    public void setL(String value) {
        this.l = value;
    }

    public String getO() {
        return o;
    }

    public void setO(String value) {
        this.o = value;
    }

    public String getU() {
        return u;
    }

    public void setU(String value) {
        this.u = value;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String value) {
        this.z = value;
    }

    public String getObp() {
        return obp;
    }

    public void setObp(String value) {
        this.obp = value;
    }

    /**
     * May return null when the attribute was absent, so callers should check before doing integer
     * arithmetic.
     */
    public Integer getDcr() {
        return dcr;
    }

    public void setDcr(Integer value) {
        this.dcr = value;
    }

    public String getDcdt() {
        return dcdt;
    }

    // Sets dcdt; overloads setDcr by parameter type.
    public void setDcr(String value) {
        this.dcdt = value;
    }

    public Integer getDcm() {
        return dcm;
    }

    public void setDcm(Integer value) {
        this.dcm = value;
    }

    public String getDce() {
        return dce;
    }

    public void setDce(String value) {
        this.dce = value;
    }

    public String getBks() {
        return bks;
    }

    public void setBks(String value) {
        this.bks = value;
    }

    public String getSw() {
        return sw;
    }

    public void setSw(String value) {
        this.sw = value;
    }

}
