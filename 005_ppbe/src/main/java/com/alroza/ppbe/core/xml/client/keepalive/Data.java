/*
 * JAXB type for the data element of a keepalive, carrying every value as an attribute named after
 * its field. Binding goes through the fields, so marshalling writes exactly what is stored and
 * skips nulls, while the getters of the four counters mst, mdt, mstc and mdtc report 0 in place of
 * null. The agen and bind attributes convert through the AgentType and Bind text values.
 */
package com.alroza.ppbe.core.xml.client.keepalive;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data")
@XmlRootElement(name = "data")
public class Data {

	@XmlAttribute
	protected String ver;
	@XmlAttribute
	protected String hash;
	@XmlAttribute
	protected AgentType agen;
	/**
	 * Boot, upt and id are boxed, so an absent attribute reads back as null rather than 0.
	 */
	@XmlAttribute
	protected Integer boot;
	@XmlAttribute
	protected Long upt;
	@XmlAttribute
	protected String ip;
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
	@XmlAttribute
	protected Bind bind;
	@XmlAttribute
	protected String cuid;
	@XmlAttribute
	protected String auid;
	@XmlAttribute
	protected String offd;

	public String getVer() {
		return ver;
	}

	public void setVer(String value) {
		this.ver = value;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String value) {
		this.hash = value;
	}

	public AgentType getAgen() {
		return agen;
	}

	public void setAgen(AgentType value) {
		this.agen = value;
	}

	public Integer getBoot() {
		return boot;
	}

	public void setBoot(Integer value) {
		this.boot = value;
	}

	public Long getUpt() {
		return upt;
	}

	public void setUpt(Long value) {
		this.upt = value;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String value) {
		this.ip = value;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer value) {
		this.id = value;
	}

	/**
	 * Returns 0 when the attribute was absent, so callers cannot tell a missing mst from mst="0";
	 * for <data mst="5"/>, getMst() gives 5 and getMdt() gives 0.
	 */
	public Integer getMst() {
		if(mst != null)
			return mst;
		else
			return 0;
	}

	/**
	 * Setting null drops mst from marshalled output even though getMst() goes on reporting 0.
	 */
	public void setMst(Integer value) {
		this.mst = value;
	}

	public Integer getMdt() {
		if(mdt != null)
			return mdt;
		else
			return 0;
	}

	public void setMdt(Integer value) {
		this.mdt = value;
	}

	public Integer getMstc() {
		if(mstc != null)
			return mstc;
		else
			return 0;
	}

	public void setMstc(Integer value) {
		this.mstc = value;
	}

	/**
	 * Same null-to-0 rule as getMst.
	 */
	public Integer getMdtc() {
		if(mdtc != null)
			return mdtc;
		else
			return 0;
	}

	public void setMdtc(Integer value) {
		this.mdtc = value;
	}

	public Bind getBind() {
		return bind;
	}

	public void setBind(Bind value) {
		this.bind = value;
	}

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String value) {
		this.cuid = value;
	}

	public String getAuid() {
		return auid;
	}

	public void setAuid(String value) {
		this.auid = value;
	}

	public String getOffd() {
		return offd;
	}

	public void setOffd(String value) {
		this.offd = value;
	}

}
