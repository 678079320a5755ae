package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Data complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Data">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}inp"/>
 *         &lt;element ref="{}out"/>
 *         &lt;element ref="{}batt" minOccurs="0"/>
 *         &lt;element ref="{}sys"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ver" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="hash" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="agen" type="{}AgentType" />
 *       &lt;attribute name="boot" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="upt" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="src" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dst" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mst" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="mdt" type="{http://www.w3.org/2001/XMLSchema}int" />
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
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data", propOrder = { "inp", "out", "batt", "sys" })
@XmlRootElement(name = "data")
public class Data {

	// inp, out and sys are required and batt is optional. They are written in the fixed order inp,
	// out, batt, sys.
	@XmlElement(required = true)
	protected Input inp;
	@XmlElement(required = true)
	protected Output out;
	// Optional. Null means the batt element is absent, and it is then left out on output.
	protected Battery batt;
	// System here is this package's own type. It shadows java.lang.System throughout the package,
	// so the JDK class must be named in full.
	@XmlElement(required = true)
	protected System sys;
	// Every attribute is optional, so each uses a reference type. Null means the attribute is
	// absent, and it is then omitted when marshalling.
	@XmlAttribute
	protected String ver;
	@XmlAttribute
	protected String hash;
	// Read and written through AgentType's XmlEnumValue text, so only "ppbea", "rmc" or "pdu" map
	// to a constant.
	@XmlAttribute
	protected AgentType agen;
	// xs:int maps to Integer, limited to 32 bits like mst, mdt, llc and slc.
	@XmlAttribute
	protected Integer boot;
	// xs:long maps to Long, so upt holds values beyond the 32-bit range of the int attributes.
	@XmlAttribute
	protected Long upt;
	@XmlAttribute
	protected String src;
	@XmlAttribute
	protected String dst;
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
	// Boxed, so three states are possible: true, false, or absent as null.
	@XmlAttribute
	protected Boolean bs;
	@XmlAttribute
	protected Boolean ro;
	@XmlAttribute
	protected String sdoid;
	@XmlAttribute
	protected String sdbid;
	@XmlAttribute
	protected Integer llc;
	@XmlAttribute
	protected Integer slc;

	/**
	 * Gets the value of the inp property.
	 * 
	 * @return possible object is {@link Input }
	 * 
	 */
	public Input getInp() {
		return inp;
	}

	/**
	 * Sets the value of the inp property.
	 * 
	 * @param value
	 *            allowed object is {@link Input }
	 * 
	 */
	public void setInp(Input value) {
		// Accepts null, but inp is required, so a Data without it no longer matches the schema.
		this.inp = value;
	}

	/**
	 * Gets the value of the out property.
	 * 
	 * @return possible object is {@link Output }
	 * 
	 */
	public Output getOut() {
		return out;
	}

	/**
	 * Sets the value of the out property.
	 * 
	 * @param value
	 *            allowed object is {@link Output }
	 * 
	 */
	public void setOut(Output value) {
		this.out = value;
	}

	/**
	 * Gets the value of the batt property.
	 * 
	 * @return possible object is {@link Battery }
	 * 
	 */
	public Battery getBatt() {
		return batt;
	}

	/**
	 * Sets the value of the batt property.
	 * 
	 * @param value
	 *            allowed object is {@link Battery }
	 * 
	 */
	public void setBatt(Battery value) {
		this.batt = value;
	}

	/**
	 * Gets the value of the sys property.
	 * 
	 * @return possible object is {@link System }
	 * 
	 */
	public System getSys() {
		// Returns this package's System, not java.lang.System.
		return sys;
	}

	/**
	 * Sets the value of the sys property.
	 * 
	 * @param value
	 *            allowed object is {@link System }
	 * 
	 */
	public void setSys(System value) {
		this.sys = value;
	}

	/**
	 * Gets the value of the ver property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVer() {
		return ver;
	}

	/**
	 * Sets the value of the ver property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVer(String value) {
		this.ver = value;
	}

	/**
	 * Gets the value of the hash property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHash() {
		return hash;
	}

	/**
	 * Sets the value of the hash property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHash(String value) {
		this.hash = value;
	}

	/**
	 * Gets the value of the agen property.
	 * 
	 * @return possible object is {@link AgentType }
	 * 
	 */
	public AgentType getAgen() {
		return agen;
	}

	/**
	 * Sets the value of the agen property.
	 * 
	 * @param value
	 *            allowed object is {@link AgentType }
	 * 
	 */
	public void setAgen(AgentType value) {
		this.agen = value;
	}

	/**
	 * Gets the value of the boot property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getBoot() {
		// Null when the boot attribute was absent, so unboxing without a check throws
		// NullPointerException.
		return boot;
	}

	/**
	 * Sets the value of the boot property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setBoot(Integer value) {
		this.boot = value;
	}

	/**
	 * Gets the value of the upt property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getUpt() {
		// Null when upt was absent. Check it before unboxing to long.
		return upt;
	}

	/**
	 * Sets the value of the upt property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setUpt(Long value) {
		this.upt = value;
	}

	/**
	 * Gets the value of the src property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSrc() {
		return src;
	}

	/**
	 * Sets the value of the src property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSrc(String value) {
		this.src = value;
	}

	/**
	 * Gets the value of the dst property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDst() {
		return dst;
	}

	/**
	 * Sets the value of the dst property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDst(String value) {
		this.dst = value;
	}

	/**
	 * Gets the value of the mst property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMst() {
		return mst;
	}

	/**
	 * Sets the value of the mst property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMst(Integer value) {
		this.mst = value;
	}

	/**
	 * Gets the value of the mdt property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMdt() {
		return mdt;
	}

	/**
	 * Sets the value of the mdt property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMdt(Integer value) {
		this.mdt = value;
	}

	/**
	 * Gets the value of the mac property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * Sets the value of the mac property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMac(String value) {
		this.mac = value;
	}

	/**
	 * Gets the value of the dat property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDat() {
		return dat;
	}

	/**
	 * Sets the value of the dat property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDat(String value) {
		this.dat = value;
	}

	/**
	 * Gets the value of the tm property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTm() {
		return tm;
	}

	/**
	 * Sets the value of the tm property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTm(String value) {
		this.tm = value;
	}

	/**
	 * Gets the value of the suid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSuid() {
		return suid;
	}

	/**
	 * Sets the value of the suid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSuid(String value) {
		this.suid = value;
	}

	/**
	 * Gets the value of the tuid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTuid() {
		return tuid;
	}

	/**
	 * Sets the value of the tuid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTuid(String value) {
		this.tuid = value;
	}

	/**
	 * Gets the value of the bs property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isBs() {
		// Returns Boolean, not boolean, so this is null when bs was absent. Using it directly in a
		// condition throws NullPointerException.
		return bs;
	}

	/**
	 * Sets the value of the bs property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setBs(Boolean value) {
		this.bs = value;
	}

	/**
	 * Gets the value of the ro property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isRo() {
		// Null when ro was absent, so unboxing in a condition throws NullPointerException.
		return ro;
	}

	/**
	 * Sets the value of the ro property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setRo(Boolean value) {
		this.ro = value;
	}

	/**
	 * Gets the value of the sdoid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSdoid() {
		return sdoid;
	}

	/**
	 * Sets the value of the sdoid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSdoid(String value) {
		this.sdoid = value;
	}

	/**
	 * Gets the value of the sdbid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSdbid() {
		return sdbid;
	}

	/**
	 * Sets the value of the sdbid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSdbid(String value) {
		this.sdbid = value;
	}

	/**
	 * Gets the value of the llc property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getLlc() {
		// Null when llc was absent. Check it before unboxing.
		return llc;
	}

	/**
	 * Sets the value of the llc property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setLlc(Integer value) {
		this.llc = value;
	}

	/**
	 * Gets the value of the slc property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getSlc() {
		// Null when slc was absent. Check it before unboxing.
		return slc;
	}

	/**
	 * Sets the value of the slc property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setSlc(Integer value) {
		this.slc = value;
	}

}
