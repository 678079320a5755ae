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
 * &lt;complexType name="Data"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="ver" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="hash" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="boot" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="upt" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="ip" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="st" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="dt" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="bedt" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="loc" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="cmd" type="{}Command" /&gt;
 *       &lt;attribute name="cont" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="cuid" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="unreg" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="aip" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="oid" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="psa" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="psnum" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="rpol" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="res" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="isps" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="auid" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="bid" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="wol" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="pid" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="pip" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="poid" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="psrc" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="sa" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" /&gt;
 *       &lt;attribute name="event" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="dsn" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="csn" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data")
@XmlRootElement(name = "data")
public class Data {

    /**
     * Every field maps to an XML attribute of the data element with the same name as the field,
     * because access is FIELD and no other name is given. Renaming a field therefore changes the
     * attribute name in the XML.
     */
    @XmlAttribute
    protected String ver;
    /**
     * All fields are wrapper types. An attribute missing from the XML unmarshals to null, and a
     * null field is left out when marshalling.
     */
    @XmlAttribute
    protected String hash;
    /**
     * boot and the other unsignedInt attributes are held as Integer. upt is held as Long, which
     * covers the full unsignedInt range of 0 to 4294967295.
     */
    @XmlAttribute
    protected Integer boot;
    /**
     * upt is the only numeric attribute here held as Long. A caller that copies it into an int or
     * Integer must narrow it explicitly.
     */
    @XmlAttribute
    protected Long upt;
    @XmlAttribute
    protected String ip;
    /**
     * id is an unsignedInt in the schema, but the field accepts any Integer. No range check
     * happens on either set or unmarshal.
     */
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
    /**
     * cmd is read and written through the XML mapping of the Command type, not as a free string.
     */
    @XmlAttribute
    protected Command cmd;
    @XmlAttribute
    protected String cont;
    @XmlAttribute
    protected String cuid;
    /**
     * unreg is a Boolean object, so a missing attribute gives null. Unboxing it into a boolean
     * then throws NullPointerException.
     */
    @XmlAttribute
    protected Boolean unreg;
    @XmlAttribute
    protected String aip;
    /**
     * The explicit name equals the field name. This attribute stays "oid" even if the field is
     * renamed, unlike the other attributes here.
     */
    @XmlAttribute(name = "oid")
    protected String oid;
    @XmlAttribute
    protected Integer psa;
    @XmlAttribute
    protected String psnum;
    @XmlAttribute
    protected Integer rpol;
    @XmlAttribute
    protected Integer res;
    /**
     * isps is a Boolean object like unreg. It is null unless the attribute was present or set.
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
    @XmlAttribute
    protected String dsn;
    @XmlAttribute
    protected String csn;

    /**
     * Gets the value of the ver property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVer() {
        // With FIELD access JAXB reads and writes the fields directly and never calls these
        // accessors. Logic added to any getter or setter here would not apply to unmarshalled XML.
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
        // Stores the reference as given. Passing null drops the ver attribute from the next
        // marshalled output.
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
        // Returns null when the parsed XML had no boot attribute.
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
        // Returns a Long that may be null. Unboxing it into a long without a null check throws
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
        // Returns null when no cmd attribute was present.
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
        // Named with the boolean "is" prefix, but it returns the Boolean object, which may be
        // null.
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
     * Plain assignment with no check. psa is unsignedInt in the schema, yet any Integer, including
     * a negative value or null, is stored unchanged.
     */
    public void setPsa(Integer value) {
    	this.psa = value;
    }
    
    public Integer getPsa() {
    	return psa;
    }

    /**
     * psnum is a string attribute. Null removes it from the marshalled output.
     */
    public void setPsnum(String value) {
    	this.psnum = value;
    }
    
    public String getPsnum() {
    	return psnum;
    }

    /**
	 * @param rpol the rpol to set
	 */
	public void setRpol(Integer rpol) {
		// The parameter shadows the field, so the "this." qualifier is what makes this store into
		// the field rather than into the parameter.
		this.rpol = rpol;
	}

	/**
	 * @return the rpol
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
        // Returns the Boolean object and may return null. Callers must not unbox it without a null
        // check.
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
        // pid is unsignedInt in the schema but held as Integer. Any Integer value is stored as
        // given.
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

	/**
	 * dsn and csn follow the same rules as the other fields. JAXB does not use these accessors
	 * under FIELD access, and null leaves the attribute out.
	 */
	public String getDsn() {
		return dsn;
	}

	/**
	 * The parameter shadows the field, so the "this." qualifier is required for the assignment to
	 * reach the field.
	 */
	public void setDsn(String dsn) {
		this.dsn = dsn;
	}

	public String getCsn() {
		return csn;
	}

	public void setCsn(String csn) {
		this.csn = csn;
	}
    
}
