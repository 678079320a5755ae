package com.alroza.ppbe.core.xml.client.setup;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *       &lt;attribute name="ver" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="hash" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="boot" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="upt" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="ip" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="st" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="dt" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="bedt" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="loc" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="cmd" type="{}Command" />
 *       &lt;attribute name="cont" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="cuid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="unreg" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="aip" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="oid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="psa" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="psnum" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="rpol" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="res" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="isps" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="auid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="bid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="wol" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="pid" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="pip" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="poid" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="psrc" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="sa" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="event" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data")
@XmlRootElement(name = "data")
public class Data {

    /**
     * Every attribute is optional, so each field uses a wrapper or reference type. An attribute
     * missing from the input stays null, and a null field is left out of the output. Attribute
     * order carries no meaning in XML, so no propOrder is given.
     */
    @XmlAttribute
    protected String ver;
    @XmlAttribute
    protected String hash;
    /**
     * xs:int maps to Integer, covering -2147483648 to 2147483647.
     */
    @XmlAttribute
    protected Integer boot;
    /**
     * This is a Long rather than an Integer because the schema type is xs:long. A value such as
     * 3000000000 is above the int limit of 2147483647.
     */
    @XmlAttribute
    protected Long upt;
    @XmlAttribute
    protected String ip;
    @XmlAttribute
    protected Integer id;
    @XmlAttribute
    protected Integer st;
    @XmlAttribute
    protected Integer dt;
    @XmlAttribute
    protected Integer bedt;
    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String loc;
    @XmlAttribute
    protected Command cmd;
    @XmlAttribute
    protected String cont;
    @XmlAttribute
    protected String cuid;
    /**
     * Input accepts the xs:boolean forms true, false, 1 and 0. A null field means the attribute
     * was absent, which is distinct from false.
     */
    @XmlAttribute
    protected Boolean unreg;
    @XmlAttribute
    protected String aip;
    /**
     * The explicit name equals the name derived from the field, so renaming the field alone leaves
     * the attribute name oid unchanged.
     */
    @XmlAttribute(name = "oid")
    protected String oid;
    @XmlAttribute
    protected Integer psa;
    @XmlAttribute
    protected String psnum;
    /**
     * This is bound like the other Integer attributes. Its accessors take a parameter named after
     * the field.
     */
    @XmlAttribute
    protected Integer rpol;
    @XmlAttribute
    protected Integer res;
    /**
     * This is a Boolean wrapper with the same three states as unreg: true, false, or null when
     * absent.
     */
    @XmlAttribute
    protected Boolean isps;
    @XmlAttribute
    protected String auid;
    @XmlAttribute
    protected String bid;
    @XmlAttribute
    protected String wol;
    @XmlAttribute
    protected Integer pid;
    @XmlAttribute
    protected String pip;
    @XmlAttribute
    protected Integer poid;
    @XmlAttribute
    protected Integer psrc;
    @XmlAttribute
    protected Integer sa;
    @XmlAttribute
    protected String event;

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
        // Returns null when upt was absent. Unboxing directly into a long then throws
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
     * Gets the value of the ip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIp() {
        return ip;
    }

    /**
     * Sets the value of the ip property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIp(String value) {
        this.ip = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getId() {
        // Returns null when id was absent. Unboxing into an int throws NullPointerException, so
        // check first.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setId(Integer value) {
        this.id = value;
    }

    /**
     * Gets the value of the st property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSt() {
        return st;
    }

    /**
     * Sets the value of the st property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSt(Integer value) {
        this.st = value;
    }

    /**
     * Gets the value of the dt property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDt() {
        return dt;
    }

    /**
     * Sets the value of the dt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDt(Integer value) {
        this.dt = value;
    }

    /**
     * Gets the value of the bedt property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBedt() {
        return bedt;
    }

    /**
     * Sets the value of the bedt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBedt(Integer value) {
        this.bedt = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the loc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLoc() {
        return loc;
    }

    /**
     * Sets the value of the loc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLoc(String value) {
        this.loc = value;
    }

    /**
     * Gets the value of the cmd property.
     * 
     * @return
     *     possible object is
     *     {@link Command }
     *     
     */
    public Command getCmd() {
        // Returns null both when cmd was absent and when it was never set.
        return cmd;
    }

    /**
     * Sets the value of the cmd property.
     * 
     * @param value
     *     allowed object is
     *     {@link Command }
     *     
     */
    public void setCmd(Command value) {
        this.cmd = value;
    }

    /**
     * Gets the value of the cont property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCont() {
        return cont;
    }

    /**
     * Sets the value of the cont property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCont(String value) {
        this.cont = value;
    }

    /**
     * Gets the value of the cuid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCuid() {
        return cuid;
    }

    /**
     * Sets the value of the cuid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCuid(String value) {
        this.cuid = value;
    }

    /**
     * Gets the value of the unreg property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUnreg() {
        // The is prefix follows the JavaBeans boolean style even though the type is the Boolean
        // wrapper. Check for null before using it in a condition.
        return unreg;
    }

    /**
     * Sets the value of the unreg property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUnreg(Boolean value) {
        this.unreg = value;
    }

    /**
     * Gets the value of the aip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAip() {
        return aip;
    }

    /**
     * Sets the value of the aip property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAip(String value) {
        this.aip = value;
    }

    /**
     * Gets the value of the oid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOid() {
        return oid;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOid(String value) {
        this.oid = value;
    }

    /**
     * Like the other setters this accepts null, which drops the psa attribute from the output.
     */
    public void setPsa(Integer value) {
    this.psa = value;
	}

	public Integer getPsa() {
		return psa;
	}

    public void setPsnum(String value) {
        this.psnum = value;
    }

    public String getPsnum() {
        return psnum;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is what assigns the field instead
     * of the parameter.
     */
    public void setRpol(Integer rpol) {
    	this.rpol = rpol;
    }

    /**
     * Returns null when rpol was absent from the input.
     */
    public Integer getRpol() {
    	return rpol;
    }
    
    /**
     * Gets the value of the res property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getRes() {
        return res;
    }

    /**
     * Sets the value of the res property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setRes(Integer value) {
        this.res = value;
    }

    /**
     * Gets the value of the isps property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsps() {
        // This may return null when isps was absent. Unboxing it in a condition then throws
        // NullPointerException.
        return isps;
    }

    /**
     * Sets the value of the isps property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsps(Boolean value) {
        this.isps = value;
    }

    /**
     * Gets the value of the auid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuid() {
        return auid;
    }

    /**
     * Sets the value of the auid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuid(String value) {
        this.auid = value;
    }

    /**
     * Gets the value of the bid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBid() {
        return bid;
    }

    /**
     * Sets the value of the bid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBid(String value) {
        this.bid = value;
    }

    /**
     * Gets the value of the wol property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWol() {
        return wol;
    }

    /**
     * Sets the value of the wol property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWol(String value) {
        this.wol = value;
    }

    /**
     * Gets the value of the pid property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPid() {
        return pid;
    }

    /**
     * Sets the value of the pid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPid(Integer value) {
        this.pid = value;
    }

    /**
     * Gets the value of the pip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPip() {
        return pip;
    }

    /**
     * Sets the value of the pip property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPip(String value) {
        this.pip = value;
    }

    /**
     * Gets the value of the poid property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPoid() {
        return poid;
    }

    /**
     * Sets the value of the poid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPoid(Integer value) {
        this.poid = value;
    }

    /**
     * Gets the value of the psrc property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPsrc() {
        return psrc;
    }

    /**
     * Sets the value of the psrc property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPsrc(Integer value) {
        this.psrc = value;
    }

    /**
     * Gets the value of the sa property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSa() {
        return sa;
    }

    /**
     * Sets the value of the sa property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSa(Integer value) {
        this.sa = value;
    }

    /**
     * Gets the value of the event property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEvent() {
        // event is a free string with no enumeration behind it, so any text is kept as given.
        return event;
    }

    /**
     * Sets the value of the event property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEvent(String value) {
        this.event = value;
    }

}
