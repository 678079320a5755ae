package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Data complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Data">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="inp" type="{}Input"/>
 *         &lt;element name="out" type="{}Output"/>
 *         &lt;element name="batt" type="{}Battery" minOccurs="0"/>
 *         &lt;element name="sys" type="{}System"/>
 *         &lt;element name="env" type="{}Environment"/>
 *         &lt;element name="mod" type="{}Module"/>
 *         &lt;element name="ace" type="{}Ace"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ver" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="hash" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="agen" type="{}AgentType" />
 *       &lt;attribute name="boot" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="upt" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="src" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dst" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mst" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="mdt" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="mac" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dat" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tm" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="suid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tuid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="bs" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="ro" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="sdoid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="sdbid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="llc" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="slc" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="ka" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="ast" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="oc" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data", propOrder = {
    "inp",
    "out",
    "batt",
    "sys",
    "env",
    "mod",
    "ace"
})
@XmlRootElement(name = "data")
public class Data {

    // propOrder fixes the marshalled order of these child elements. Every name in it must match a
    // field, so renaming one of these fields without updating propOrder makes JAXB context
    // creation fail.
    @XmlElement(required = true)
    protected Input inp;
    @XmlElement(required = true)
    protected Output out;
    // batt is the only child element without required=true, matching minOccurs="0" in the schema.
    protected Battery batt;
    // System here resolves to the class in this package and shadows java.lang.System throughout
    // this file. Calls to the standard System class must be written fully qualified.
    @XmlElement(required = true)
    protected System sys;
    @XmlElement(required = true)
    protected Environment env;
    // Module likewise resolves to the class in this package, shadowing java.lang.Module on Java
    // versions that have it.
    @XmlElement(required = true)
    protected Module mod;
    // ace carries its own list of Environment entries, kept apart from the single env element
    // above.
    @XmlElement(required = true)
    protected Ace ace;
    // Attributes have the same names as their fields, so renaming a field changes the XML. Absent
    // attributes unmarshal to null, and null fields are not written.
    @XmlAttribute
    protected String ver;
    @XmlAttribute
    protected String hash;
    // agen goes through the AgentType mapping, not a free string.
    @XmlAttribute
    protected AgentType agen;
    @XmlAttribute
    protected Integer boot;
    // upt is a Long and holds the whole unsignedInt range. The other unsignedInt attributes here
    // are held as Integer.
    @XmlAttribute
    protected Long upt;
    @XmlAttribute
    protected String src;
    @XmlAttribute
    protected String dst;
    // mst and mdt are unsignedInt in the schema but accept any Integer, since nothing checks the
    // range.
    @XmlAttribute
    protected Integer mst;
    @XmlAttribute
    protected Integer mdt;
    @XmlAttribute
    protected String mac;
    @XmlAttribute
    protected String dat;
    @XmlAttribute
    protected String tm;
    @XmlAttribute
    protected String suid;
    @XmlAttribute
    protected String tuid;
    // bs and ro are Boolean objects and are null when the attribute is missing.
    @XmlAttribute
    protected Boolean bs;
    @XmlAttribute
    protected Boolean ro;
    @XmlAttribute
    protected String sdoid;
    @XmlAttribute
    protected String sdbid;
    // llc, slc, ast and oc are signed int in the schema, so negative values are valid for them.
    @XmlAttribute
    protected Integer llc;
    @XmlAttribute
    protected Integer slc;
    // ka is unsignedInt in the schema but stored as Integer without a range check.
    @XmlAttribute
    protected Integer ka;
    @XmlAttribute
    protected Integer ast;
    @XmlAttribute
    protected Integer oc;

    /**
     * Gets the value of the inp property.
     * 
     * @return
     *     possible object is
     *     {@link Input }
     *     
     */
    public Input getInp() {
        // JAXB does not call these getters and setters because access is FIELD. Logic added to
        // them would not apply to unmarshalled XML.
        return inp;
    }

    /**
     * Sets the value of the inp property.
     * 
     * @param value
     *     allowed object is
     *     {@link Input }
     *     
     */
    public void setInp(Input value) {
        // inp is marked required, but this setter stores null without complaint. Nothing on the
        // Java side enforces the requirement.
        this.inp = value;
    }

    /**
     * Gets the value of the out property.
     * 
     * @return
     *     possible object is
     *     {@link Output }
     *     
     */
    public Output getOut() {
        return out;
    }

    /**
     * Sets the value of the out property.
     * 
     * @param value
     *     allowed object is
     *     {@link Output }
     *     
     */
    public void setOut(Output value) {
        this.out = value;
    }

    /**
     * Gets the value of the batt property.
     * 
     * @return
     *     possible object is
     *     {@link Battery }
     *     
     */
    public Battery getBatt() {
        // Returns null when the document had no batt element, which the schema allows.
        return batt;
    }

    /**
     * Sets the value of the batt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Battery }
     *     
     */
    public void setBatt(Battery value) {
        // Setting null leaves out the batt element on the next marshal.
        this.batt = value;
    }

    /**
     * Gets the value of the sys property.
     * 
     * @return
     *     possible object is
     *     {@link System }
     *     
     */
    public System getSys() {
        // Returns this package's System type, not java.lang.System.
        return sys;
    }

    /**
     * Sets the value of the sys property.
     * 
     * @param value
     *     allowed object is
     *     {@link System }
     *     
     */
    public void setSys(System value) {
        this.sys = value;
    }

    /**
     * Gets the value of the env property.
     * 
     * @return
     *     possible object is
     *     {@link Environment }
     *     
     */
    public Environment getEnv() {
        return env;
    }

    /**
     * Sets the value of the env property.
     * 
     * @param value
     *     allowed object is
     *     {@link Environment }
     *     
     */
    public void setEnv(Environment value) {
        this.env = value;
    }

    /**
     * Gets the value of the mod property.
     * 
     * @return
     *     possible object is
     *     {@link Module }
     *     
     */
    public Module getMod() {
        return mod;
    }

    /**
     * Sets the value of the mod property.
     * 
     * @param value
     *     allowed object is
     *     {@link Module }
     *     
     */
    public void setMod(Module value) {
        this.mod = value;
    }

    /**
     * Gets the value of the ace property.
     * 
     * @return
     *     possible object is
     *     {@link Ace }
     *     
     */
    public Ace getAce() {
        return ace;
    }

    /**
     * Sets the value of the ace property.
     * 
     * @param value
     *     allowed object is
     *     {@link Ace }
     *     
     */
    public void setAce(Ace value) {
        this.ace = value;
    }

    /**
     * Gets the value of the ver property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVer() {
        return ver;
    }

    /**
     * Sets the value of the ver property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVer(String value) {
        this.ver = value;
    }

    /**
     * Gets the value of the hash property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHash() {
        return hash;
    }

    /**
     * Sets the value of the hash property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHash(String value) {
        this.hash = value;
    }

    /**
     * Gets the value of the agen property.
     * 
     * @return
     *     possible object is
     *     {@link AgentType }
     *     
     */
    public AgentType getAgen() {
        // Returns null when the agen attribute was absent.
        return agen;
    }

    /**
     * Sets the value of the agen property.
     * 
     * @param value
     *     allowed object is
     *     {@link AgentType }
     *     
     */
    public void setAgen(AgentType value) {
        this.agen = value;
    }

    /**
     * Gets the value of the boot property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBoot() {
        return boot;
    }

    /**
     * Sets the value of the boot property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBoot(Integer value) {
        this.boot = value;
    }

    /**
     * Gets the value of the upt property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getUpt() {
        // Returns a Long that may be null. Unboxing it without a check throws
        // NullPointerException.
        return upt;
    }

    /**
     * Sets the value of the upt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setUpt(Long value) {
        this.upt = value;
    }

    /**
     * Gets the value of the src property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSrc() {
        return src;
    }

    /**
     * Sets the value of the src property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSrc(String value) {
        this.src = value;
    }

    /**
     * Gets the value of the dst property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDst() {
        return dst;
    }

    /**
     * Sets the value of the dst property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDst(String value) {
        this.dst = value;
    }

    /**
     * Gets the value of the mst property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMst() {
        return mst;
    }

    /**
     * Sets the value of the mst property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMst(Integer value) {
        this.mst = value;
    }

    /**
     * Gets the value of the mdt property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMdt() {
        return mdt;
    }

    /**
     * Sets the value of the mdt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMdt(Integer value) {
        this.mdt = value;
    }

    /**
     * Gets the value of the mac property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMac() {
        return mac;
    }

    /**
     * Sets the value of the mac property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMac(String value) {
        this.mac = value;
    }

    /**
     * Gets the value of the dat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDat() {
        return dat;
    }

    /**
     * Sets the value of the dat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDat(String value) {
        this.dat = value;
    }

    /**
     * Gets the value of the tm property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTm() {
        return tm;
    }

    /**
     * Sets the value of the tm property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTm(String value) {
        this.tm = value;
    }

    /**
     * Gets the value of the suid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSuid() {
        return suid;
    }

    /**
     * Sets the value of the suid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSuid(String value) {
        this.suid = value;
    }

    /**
     * Gets the value of the tuid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTuid() {
        return tuid;
    }

    /**
     * Sets the value of the tuid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTuid(String value) {
        this.tuid = value;
    }

    /**
     * Gets the value of the bs property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isBs() {
        // isBs follows boolean getter naming but returns a Boolean object that can be null.
        return bs;
    }

    /**
     * Sets the value of the bs property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setBs(Boolean value) {
        this.bs = value;
    }

    /**
     * Gets the value of the ro property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRo() {
        // Like isBs, this returns a Boolean that is null when the ro attribute was missing.
        return ro;
    }

    /**
     * Sets the value of the ro property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRo(Boolean value) {
        this.ro = value;
    }

    /**
     * Gets the value of the sdoid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSdoid() {
        return sdoid;
    }

    /**
     * Sets the value of the sdoid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSdoid(String value) {
        this.sdoid = value;
    }

    /**
     * Gets the value of the sdbid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSdbid() {
        return sdbid;
    }

    /**
     * Sets the value of the sdbid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSdbid(String value) {
        this.sdbid = value;
    }

    /**
     * Gets the value of the llc property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLlc() {
        // May return a negative value, since llc is a signed int in the schema, or null if the
        // attribute was absent.
        return llc;
    }

    /**
     * Sets the value of the llc property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLlc(Integer value) {
        this.llc = value;
    }

    /**
     * Gets the value of the slc property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSlc() {
        return slc;
    }

    /**
     * Sets the value of the slc property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSlc(Integer value) {
        this.slc = value;
    }

    /**
     * Gets the value of the ka property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getKa() {
        return ka;
    }

    /**
     * Sets the value of the ka property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setKa(Integer value) {
        this.ka = value;
    }

    /**
     * Gets the value of the ast property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getAst() {
        return ast;
    }

    /**
     * Sets the value of the ast property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAst(Integer value) {
        this.ast = value;
    }

    /**
     * Gets the value of the oc property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOc() {
        // oc is a signed int attribute. This getter returns null when it was absent.
        return oc;
    }

    /**
     * Sets the value of the oc property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOc(Integer value) {
        this.oc = value;
    }

}
