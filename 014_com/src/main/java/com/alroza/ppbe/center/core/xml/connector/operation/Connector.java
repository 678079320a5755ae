package com.alroza.ppbe.center.core.xml.connector.operation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Connector complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Connector">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="product" type="{}Product"/>
 *         &lt;element name="ipAddressName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="username" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="password" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="port" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="vCenterPlugin" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Connector", propOrder = { "product", "ipAddressName", "username", "password", "port",
		"vCenterPlugin" })
public class Connector {

	// Field access means JAXB binds these fields directly. Each field name is the element name and
	// must match its propOrder entry, or JAXB context creation fails. Required only shapes the
	// schema: without schema validation, a missing element leaves the field null.
	@XmlElement(required = true)
	protected Product product;
	@XmlElement(required = true)
	protected String ipAddressName;
	@XmlElement(required = true)
	protected String username;
	@XmlElement(required = true)
	protected String password;
	// Port and vCenterPlugin are optional, so their wrapper types keep an absent element as null
	// rather than 0 or false. Unbox them only after a null check.
	protected Integer port;
	protected Boolean vCenterPlugin;

	/**
	 * Gets the value of the product property.
	 * 
	 * @return possible object is {@link Product }
	 * 
	 */
	public Product getProduct() {
		return product;
	}

	/**
	 * Sets the value of the product property.
	 * 
	 * @param value
	 *            allowed object is {@link Product }
	 * 
	 */
	public void setProduct(Product value) {
		this.product = value;
	}

	/**
	 * Gets the value of the ipAddressName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIpAddressName() {
		return ipAddressName;
	}

	/**
	 * Sets the value of the ipAddressName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIpAddressName(String value) {
		this.ipAddressName = value;
	}

	/**
	 * Gets the value of the username property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Sets the value of the username property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUsername(String value) {
		this.username = value;
	}

	/**
	 * Gets the value of the password property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the value of the password property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPassword(String value) {
		this.password = value;
	}

	/**
	 * Gets the value of the port property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getPort() {
		// Null when the element was absent. No range check is done here, so any int read from the
		// input is kept.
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
	 * Gets the value of the vCenterPlugin property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isVCenterPlugin() {
		// Returns Boolean, so the result can be null. The is-prefix does not affect binding,
		// because access is by field.
		return vCenterPlugin;
	}

	/**
	 * Sets the value of the vCenterPlugin property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setVCenterPlugin(Boolean value) {
		this.vCenterPlugin = value;
	}

}
