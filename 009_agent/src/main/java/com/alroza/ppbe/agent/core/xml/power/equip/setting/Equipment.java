package com.alroza.ppbe.agent.core.xml.power.equip.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element ref="{}settingType"/>
 *         &lt;element ref="{}id"/>
 *         &lt;element ref="{}result"/>
 *         &lt;element ref="{}name"/>
 *         &lt;element ref="{}address"/>
 *         &lt;element ref="{}port"/>
 *         &lt;element ref="{}type"/>
 *         &lt;element ref="{}location"/>
 *         &lt;element ref="{}contact"/>
 *         &lt;element ref="{}message"/>
 *         &lt;element ref="{}length"/>
 *         &lt;element ref="{}outletId"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "equipment")
public class Equipment {

	// JAXB binds these fields directly (FIELD access), so the getters and setters are not used for
	// XML. The empty propOrder matches the schema's xs:all, so the elements may arrive in any
	// order. Every field is a wrapper type, so an element missing from the document leaves it
	// null. Unboxing such a getter result into a primitive throws NullPointerException.
	protected String settingType;
	// unsignedShort spans 0 to 65535, which is beyond the range of a Java short, so the value is
	// held in an Integer. setId stores any Integer as given, with no range check.
	@XmlSchemaType(name = "unsignedShort")
	protected Integer id;
	// Three states: true, false, or null when the result element was absent.
	protected Boolean result;
	protected String name;
	protected String address;
	// Port is written as unsignedShort (0 to 65535). setPort accepts values outside that range
	// without complaint.
	@XmlSchemaType(name = "unsignedShort")
	protected Integer port;
	// unsignedByte spans 0 to 255, which is beyond a Java byte, so the value is held in a Short.
	// For example, 200 fits here but would not fit in a byte.
	@XmlSchemaType(name = "unsignedByte")
	protected Short type;
	protected String location;
	protected String contact;
	protected String message;
	// Uses the same unsignedShort-to-Integer mapping as id and port.
	@XmlSchemaType(name = "unsignedShort")
	protected Integer length;
	// Uses the same unsignedByte-to-Short mapping as type, so 0 to 255 fits.
	@XmlSchemaType(name = "unsignedByte")
	protected Short outletId;

	/**
	 * Gets the value of the settingType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSettingType() {
		return settingType;
	}

	/**
	 * Sets the value of the settingType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSettingType(String value) {
		this.settingType = value;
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
	 * Gets the value of the result property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isResult() {
		// Returns the Boolean wrapper rather than a primitive, so callers must handle null.
		return result;
	}

	/**
	 * Sets the value of the result property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setResult(Boolean value) {
		this.result = value;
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
	 * Gets the value of the address property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Sets the value of the address property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAddress(String value) {
		this.address = value;
	}

	/**
	 * Gets the value of the port property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getPort() {
		return port;
	}

	/**
	 * Sets the value of the port property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setPort(Integer value) {
		this.port = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link Short }
	 * 
	 */
	public Short getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link Short }
	 * 
	 */
	public void setType(Short value) {
		this.type = value;
	}

	/**
	 * Gets the value of the location property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Sets the value of the location property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLocation(String value) {
		this.location = value;
	}

	/**
	 * Gets the value of the contact property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getContact() {
		return contact;
	}

	/**
	 * Sets the value of the contact property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setContact(String value) {
		this.contact = value;
	}

	/**
	 * Gets the value of the message property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Sets the value of the message property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMessage(String value) {
		this.message = value;
	}

	/**
	 * Gets the value of the length property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getLength() {
		return length;
	}

	/**
	 * Sets the value of the length property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setLength(Integer value) {
		this.length = value;
	}

	/**
	 * Gets the value of the outletId property.
	 * 
	 * @return possible object is {@link Short }
	 * 
	 */
	public Short getOutletId() {
		return outletId;
	}

	/**
	 * Sets the value of the outletId property.
	 * 
	 * @param value
	 *            allowed object is {@link Short }
	 * 
	 */
	public void setOutletId(Short value) {
		this.outletId = value;
	}

}
