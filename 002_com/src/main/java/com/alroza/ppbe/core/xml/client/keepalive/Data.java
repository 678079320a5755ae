package com.alroza.ppbe.core.xml.client.keepalive;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Data complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data")
@XmlRootElement(name = "data")
public class Data {

	/**
	 * Every property is an XML attribute, so data carries no child content. A null field leaves
	 * its attribute out of the output.
	 */
	@XmlAttribute
	protected String ver;
	@XmlAttribute
	protected String hash;
	/**
	 * Only the texts ppbea, rmc or pdu map to an AgentType.
	 */
	@XmlAttribute
	protected AgentType agen;
	@XmlAttribute
	protected Integer boot;
	/**
	 * upt is bound to Long, so it takes values beyond the int range, such as 3000000000, that
	 * boot, id and the other Integer attributes cannot hold.
	 */
	@XmlAttribute
	protected Long upt;
	/**
	 * ip is a plain string, and no address format is checked here.
	 */
	@XmlAttribute
	protected String ip;
	/**
	 * The Integer attributes are null when absent, and the setters take any int without a range
	 * check.
	 */
	@XmlAttribute
	protected Integer id;
	@XmlAttribute
	protected Integer mst;
	@XmlAttribute
	protected Integer mdt;
	@XmlAttribute
	protected Integer mstc;
	@XmlAttribute
	protected Integer mdtc;
	/**
	 * bind is tri-state in the XML (yes, no or na), plus null when the attribute is absent, so
	 * callers face four cases.
	 */
	@XmlAttribute
	protected Bind bind;
	@XmlAttribute
	protected String cuid;
	@XmlAttribute
	protected String auid;
	@XmlAttribute
	protected String offd;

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
		// Returns null when agen was absent from the element.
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
	 * Gets the value of the ip property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * Sets the value of the ip property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIp(String value) {
		this.ip = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setId(Integer value) {
		this.id = value;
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
	 * Gets the value of the mstc property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMstc() {
		return mstc;
	}

	/**
	 * Sets the value of the mstc property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMstc(Integer value) {
		this.mstc = value;
	}

	/**
	 * Gets the value of the mdtc property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMdtc() {
		return mdtc;
	}

	/**
	 * Sets the value of the mdtc property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMdtc(Integer value) {
		this.mdtc = value;
	}

	/**
	 * Gets the value of the bind property.
	 * 
	 * @return possible object is {@link Bind }
	 * 
	 */
	public Bind getBind() {
		// Returns null when absent, which is distinct from Bind.NA.
		return bind;
	}

	/**
	 * Sets the value of the bind property.
	 * 
	 * @param value
	 *            allowed object is {@link Bind }
	 * 
	 */
	public void setBind(Bind value) {
		this.bind = value;
	}

	/**
	 * Gets the value of the cuid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCuid() {
		return cuid;
	}

	/**
	 * Sets the value of the cuid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCuid(String value) {
		this.cuid = value;
	}

	/**
	 * Gets the value of the auid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAuid() {
		return auid;
	}

	/**
	 * Sets the value of the auid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAuid(String value) {
		this.auid = value;
	}

	/**
	 * Gets the value of the offd property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOffd() {
		return offd;
	}

	/**
	 * Sets the value of the offd property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOffd(String value) {
		this.offd = value;
	}

}
