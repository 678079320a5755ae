package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *   Status data published by an agent.
 *   
 * 
 * <p>Java class for Data complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Data">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}inp" minOccurs="1" maxOccurs="1"/>
 *         &lt;element ref="{}out" minOccurs="1" maxOccurs="1"/>
 *         &lt;element ref="{}batt" minOccurs="0" maxOccurs="1"/>
 *         &lt;element ref="{}sys" minOccurs="1" maxOccurs="1"/>
 *         &lt;element ref="{}env" minOccurs="1" maxOccurs="1"/>
 *         &lt;element ref="{}mod" minOccurs="1" maxOccurs="1"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ver" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="hash" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="agen" type="{}AgentType" />
 *       &lt;attribute name="boot" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="upt" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="src" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dst" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mst" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="mdt" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="mac" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dat" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tm" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="suid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tuid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="bs" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="ro" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="sdoid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="sdbid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="llc" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="slc" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="ka" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="ast" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="oc" type="{http://www.w3.org/2001/XMLSchema}integer" />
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

    // Child elements are written in propOrder: inp, out, batt, sys, env, mod. required = true
    // marks inp, out, sys, env and mod as mandatory in the schema but fills nothing in, so a new
    // Data has all six null until set.
    @XmlElement(required = true)
    protected Input inp;
    @XmlElement(required = true)
    protected Output out;
    // batt is optional, so it is null whenever the agent sends no batt element.
    protected Battery batt;
    // A class named System in this package shadows java.lang.System throughout the package. Code
    // here that needs the JDK class must write java.lang.System in full.
    @XmlElement(required = true)
    protected System sys;
    @XmlElement(required = true)
    protected Environment env;
    // On newer JDKs, a class named Module here clashes with java.lang.Module. A file that imports
    // this package with a wildcard and then uses the bare name Module gets an ambiguity compile
    // error.
    @XmlElement(required = true)
    protected Module mod;
    @XmlElement(required = true)
    protected Ace ace;
    // Every attribute below is boxed, so an attribute the agent omits stays null rather than
    // reading as 0 or false. Several are documented as sent only by certain agents, so null is
    // normal there.
    @XmlAttribute
    protected String ver;
    // hash, sdoid and sdbid are hash strings carried verbatim. Nothing in this class computes or
    // compares them.
    @XmlAttribute
    protected String hash;
    // agen binds through AgentType's @XmlEnumValue strings. Only ppbea, rmc or pdu map to a
    // constant.
    @XmlAttribute
    protected AgentType agen;
    // boot is a reboot count and is documented as sent only by the PPBEA, so other agents leave it
    // null.
    @XmlAttribute
    protected Integer boot;
    // upt follows xs:long in the schema and is the only Long field. Narrowing it to Integer would
    // overflow past 2147483647.
    @XmlAttribute
    protected Long upt;
    // src and dst are addresses in text form and are not parsed or validated. This src is
    // unrelated to Input.src, which is a list of AtsSource elements.
    @XmlAttribute
    protected String src;
    @XmlAttribute
    protected String dst;
    // mst and mdt are intervals in seconds. For example, mst 30 means status data arrives every 30
    // seconds.
    @XmlAttribute
    protected Integer mst;
    @XmlAttribute
    protected Integer mdt;
    @XmlAttribute
    protected String mac;
    // dat and tm are stored as text in YYYYMMDD and HHMMSS form and are never parsed here, so
    // leading zeros are kept.
    @XmlAttribute
    protected String dat;
    @XmlAttribute
    protected String tm;
    // suid names the sending agent and tuid the target agent. Both are opaque strings.
    @XmlAttribute
    protected String suid;
    @XmlAttribute
    protected String tuid;
    // bs and ro use the standard xs:boolean mapping of "true", "false", "1" and "0". This differs
    // from the "t"/"f" form that BoolXmlAdapter gives AtsSource, so the two encodings must not be
    // mixed.
    @XmlAttribute
    protected Boolean bs;
    @XmlAttribute
    protected Boolean ro;
    @XmlAttribute
    protected String sdoid;
    @XmlAttribute
    protected String sdbid;
    // llc, slc, ka, ast and oc are raw integer status codes that this class does not interpret.
    @XmlAttribute
    protected Integer llc;
    @XmlAttribute
    protected Integer slc;
    @XmlAttribute
    protected Integer ka;
    @XmlAttribute
    protected Integer ast;
    @XmlAttribute
    protected Integer oc;

    /**
     * Input attributes describe those attributes about the electrical inputs into the UPS.
     * 
     * @return
     *     possible object is
     *     {@link Input }
     *     
     */
    public Input getInp() {
        // This may be null on a new object even though the element is required. Nothing fills it
        // in until setInp is called or unmarshalling sets it.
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
        this.inp = value;
    }

    /**
     * Output attributes describe those attributes about the electrical outputs from the UPS unit.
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
     * Battery attributes describe those attributes about the rechargeable (and replaceable) batteries in the UPS.
     * 
     * @return
     *     possible object is
     *     {@link Battery }
     *     
     */
    public Battery getBatt() {
        // null is the normal result when the agent reports no battery section.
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
        this.batt = value;
    }

    /**
     * System represents the status of the system board and its components.
     * 
     * @return
     *     possible object is
     *     {@link System }
     *     
     */
    public System getSys() {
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
     * Environment represents the status of the UPSs internal environmental sensor.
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
     * Module describes any hot swappable components which may be installed in the UPS.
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

    public Ace getAce() {
        return ace;
    }

    /**
     * Specifies the CPSPP version this object implements.
     * For example: 1.2
     *         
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
     * Specifies the secure MD5 hash calculated from the switch top configuration file. This is only valid on PPBEA agents, and therefore only returned by such agents.
     * 
     *        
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
     * Specifies the type of agent making the request.
     * 
     * 
     * @return
     *     possible object is
     *     {@link AgentType }
     *     
     */
    public AgentType getAgen() {
        // null when the agen attribute was absent.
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
     * Specifies the number of system reboots. This field is only returned by the PPBEA.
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
     * Returns the agent up time.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getUpt() {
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
     * Providing the user has UserType.admin or UserType.observer rights, this value states the SNMP trap source IP address.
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
     * Providing the user has UserType.admin or UserType.observer rights, this value states the SNMP trap destination IP address.
     * 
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
     * Returns the number of seconds between status data.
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
     * Returns the number of seconds between model discovery.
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
     * Specifies the Media Access Control address of the SNMP agent.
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
     * Returns the date the agent was manufactured in the form YYYYMMDD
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
     * Returns the time the agent was manufactured in the form HHMMSS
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
     * Specifies the globally-unique UID string of the SNMP agent.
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
     * Returns the globally-unique UID string of the target SNMP agent.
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
     * Specifies the BootStatus of the SNMP agent making request. Note this is only valid for SNMP agents that reboot, such as the PPBEA and RMC.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isBs() {
        // May return null. Unboxing it in a condition without a check throws NullPointerException.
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
     * Specifies the Read Only status of the SNMP agent making request.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRo() {
        // Same null rule as isBs.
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
     * Specifies the secure MD5 hash of the source software object.
     *         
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
     * Specifies the secure MD5 hash of the source software bootstrap.
     *         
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
     * Returns the status of the line-side connection.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLlc() {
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
     * Returns the status of the serial layer interface.
     *         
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
     * Returns the KA Status of the SNMP agent.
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
