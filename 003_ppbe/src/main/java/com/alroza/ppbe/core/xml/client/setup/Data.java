/*
 * Maps a data element whose values all travel as XML attributes, with no child elements. Field
 * access makes JAXB read and write the protected fields directly, so the getters and setters only
 * pass values through and add no checks or defaults. Every field is a wrapper type, String or
 * Command, so any attribute missing from the input stays null. Callers must null-check before
 * unboxing the Integer, Long or Boolean values.
 */
package com.alroza.ppbe.core.xml.client.setup;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data")
@XmlRootElement(name = "data")
public class Data {

	/**
	 * No name is given, so each attribute is named exactly after its field. Renaming a field
	 * changes the XML it reads and writes.
	 */
	@XmlAttribute
	protected String ver;

	@XmlAttribute
	protected String hash;

	@XmlAttribute
	protected Integer boot;

	/**
	 * Long rather than Integer, so upt can hold values above 2147483647, the Integer maximum.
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

	/**
	 * As an attribute, the Command value must convert to and from a single text value.
	 */
	@XmlAttribute
	protected Command cmd;

	@XmlAttribute
	protected String cont;

	@XmlAttribute
	protected String cuid;

	/**
	 * Boolean attributes accept the XML Schema forms true, false, 1 and 0.
	 */
	@XmlAttribute
	protected Boolean unreg;

	@XmlAttribute
	protected String aip;

	@XmlAttribute
	protected Integer oid;

	@XmlAttribute
	protected Integer res;

	@XmlAttribute
	protected Boolean isps;

	@XmlAttribute
	protected String auid;

	@XmlAttribute
	protected Integer bid;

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

	public Integer getBoot() {
		return boot;
	}

	public void setBoot(Integer value) {
		this.boot = value;
	}

	/**
	 * Returns null, not 0, when the upt attribute was absent.
	 */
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

	public Integer getSt() {
		return st;
	}

	public void setSt(Integer value) {
		this.st = value;
	}

	public Integer getDt() {
		return dt;
	}

	public void setDt(Integer value) {
		this.dt = value;
	}

	public Integer getBedt() {
		return bedt;
	}

	public void setBedt(Integer value) {
		this.bedt = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String value) {
		this.loc = value;
	}

	public Command getCmd() {
		return cmd;
	}

	public void setCmd(Command value) {
		this.cmd = value;
	}

	public String getCont() {
		return cont;
	}

	public void setCont(String value) {
		this.cont = value;
	}

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String value) {
		this.cuid = value;
	}

	/**
	 * Returns the wrapper, so an absent unreg gives null, and using it directly as an if condition
	 * throws NullPointerException.
	 */
	public Boolean isUnreg() {
		return unreg;
	}

	public void setUnreg(Boolean value) {
		this.unreg = value;
	}

	public String getAip() {
		return aip;
	}

	public void setAip(String value) {
		this.aip = value;
	}

	public Integer getOid() {
		return oid;
	}

	public void setOid(Integer value) {
		this.oid = value;
	}

	public Integer getRes() {
		return res;
	}

	public void setRes(Integer value) {
		this.res = value;
	}

	/**
	 * As with isUnreg, an absent isps attribute gives null, not false.
	 */
	public Boolean isIsps() {
		return isps;
	}

	public void setIsps(Boolean value) {
		this.isps = value;
	}

	public String getAuid() {
		return auid;
	}

	public void setAuid(String value) {
		this.auid = value;
	}

	public Integer getBid() {
		return bid;
	}

	public void setBid(Integer value) {
		this.bid = value;
	}

	public String getWol() {
		return wol;
	}

	public void setWol(String value) {
		this.wol = value;
	}

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer value) {
		this.pid = value;
	}

	public String getPip() {
		return pip;
	}

	public void setPip(String value) {
		this.pip = value;
	}

	public Integer getPoid() {
		return poid;
	}

	public void setPoid(Integer value) {
		this.poid = value;
	}

	public Integer getPsrc() {
		return psrc;
	}

	public void setPsrc(Integer value) {
		this.psrc = value;
	}

}
