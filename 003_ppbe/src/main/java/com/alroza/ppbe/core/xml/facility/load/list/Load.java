package com.alroza.ppbe.core.xml.facility.load.list;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Load complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Load")
public class Load {

	/**
	 * Required only in the generated schema. Unmarshalling without a schema can leave type null.
	 */
	@XmlAttribute(required = true)
	protected LoadType type;
	@XmlAttribute
	protected Integer id;
	@XmlAttribute
	protected String uid;
	@XmlAttribute
	protected String ip;
	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected String loc;
	@XmlAttribute
	protected String cont;
	@XmlAttribute
	protected Integer oid;
	@XmlAttribute
	protected Integer bid;
	/**
	 * Kept nullable so an unset flag omits the attribute, while isCouple still reports false.
	 */
	@XmlAttribute
	protected Boolean couple;
	@XmlAttribute
	protected Boolean networkSupport;
	/**
	 * With field access the attribute name comes from the field, so it is "oSize" even though the
	 * getter is getOSize.
	 */
	@XmlAttribute
	protected Integer oSize;
	/**
	 * Absent or null is reported as SOURCEA by getSource. The field itself stays null, so
	 * marshalling still omits the attribute.
	 */
	@XmlAttribute
	protected Source source;

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link LoadType }
	 * 
	 */
	public LoadType getType() {
		return type;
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
	 * Gets the value of the uid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUid() {
		return uid;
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
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the value of the loc property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLoc() {
		return loc;
	}

	/**
	 * Gets the value of the cont property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCont() {
		return cont;
	}

	/**
	 * Gets the value of the oid property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getOid() {
		return oid;
	}

	/**
	 * Gets the value of the bid property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getBid() {
		return bid;
	}

	/**
	 * Gets the value of the couple property.
	 * 
	 */
	public boolean isCouple() {
		// A missing attribute reads as false, so callers never see null from this getter.
		if (couple == null) {
			return false;
		} else {
			return couple;
		}
	}

	/**
	 * Gets the value of the networkSupport property.
	 * 
	 */
	public boolean isNetworkSupport() {
		// Same rule as isCouple: absent means false.
		if (networkSupport == null) {
			return false;
		} else {
			return networkSupport;
		}
	}

	/**
	 * Gets the value of the oSize property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getOSize() {
		return oSize;
	}

	/**
	 * Gets the value of the source property.
	 * 
	 * @return possible object is {@link Source }
	 * 
	 */
	public Source getSource() {
		// Defaults only on read. Setting SOURCEA explicitly writes the attribute, while leaving it
		// null writes nothing, though both read back the same.
		if (source == null) {
			return Source.SOURCEA;
		} else {
			return source;
		}
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link LoadType }
	 * 
	 */
	public void setType(LoadType value) {
		this.type = value;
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
	 * Sets the value of the uid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUid(String value) {
		this.uid = value;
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
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Sets the value of the loc property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLoc(String value) {
		this.loc = value;
	}

	/**
	 * Sets the value of the cont property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCont(String value) {
		this.cont = value;
	}

	/**
	 * Sets the value of the oid property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setOid(Integer value) {
		this.oid = value;
	}

	/**
	 * Sets the value of the bid property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setBid(Integer value) {
		this.bid = value;
	}

	/**
	 * Sets the value of the couple property.
	 * 
	 */
	public void setCouple(Boolean value) {
		// Null is accepted and removes the attribute on output. isCouple then returns false.
		this.couple = value;
	}

	/**
	 * Null clears the attribute. isNetworkSupport then reports false.
	 */
	public void setNetworkSupport(Boolean networkSupport) {
		this.networkSupport = networkSupport;
	}

	/**
	 * Sets the value of the oSize property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setOSize(Integer value) {
		this.oSize = value;
	}

	/**
	 * Sets the value of the source property.
	 * 
	 * @param value
	 *            allowed object is {@link Source }
	 * 
	 */
	public void setSource(Source value) {
		this.source = value;
	}

}
