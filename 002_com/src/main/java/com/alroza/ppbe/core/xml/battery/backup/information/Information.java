package com.alroza.ppbe.core.xml.battery.backup.information;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Information complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Information">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="upsModel" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="hardwareVersion" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="serialNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="upsType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="va" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" minOccurs="0"/>
 *         &lt;element name="ratingPower" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" minOccurs="0"/>
 *         &lt;element name="maxCurrent" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="ratingVolt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ratingFreq" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="replacedDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="aloneOutletNumber" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" minOccurs="0"/>
 *         &lt;element name="externalCabinetCount" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="location" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="contact" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ncl1OffDelay" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="ncl2OffDelay" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@Deprecated
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Information", propOrder = { "upsModel", "hardwareVersion",
		"serialNo", "upsType", "va", "ratingPower", "maxCurrent",
		"ratingVolt", "ratingFreq", "replacedDate", "aloneOutletNumber",
		"externalCabinetCount", "name", "location", "contact", "ncl1OffDelay",
		"ncl2OffDelay" })
@XmlRootElement(name = "information")
public class Information {

	// propOrder fixes the output order of the elements, and every field must be listed in it.
	// upsModel is the only element the schema requires, but nothing here stops it from being null.
	// All other fields are minOccurs 0, so null means the element is absent and it is omitted when
	// marshalling.
	@XmlElement(required = true)
	protected String upsModel;
	protected String hardwareVersion;
	protected String serialNo;
	protected String upsType;
	// unsignedShort spans 0 to 65535, which is more than a Java short holds, so it is bound to
	// Integer. For example, 65535 fits in an Integer but would wrap to -1 as a short. The setters
	// do not check the range, so negative or oversized values pass through.
	@XmlSchemaType(name = "unsignedShort")
	protected Integer va;
	@XmlSchemaType(name = "unsignedShort")
	protected Integer ratingPower;
	// xs:decimal is bound to BigDecimal to keep the exact digits and scale, so 12.50 keeps its
	// trailing zero.
	protected BigDecimal maxCurrent;
	// ratingVolt, ratingFreq and replacedDate are plain xs:string values, so no unit, number or
	// date format is checked when they are read or written.
	protected String ratingVolt;
	protected String ratingFreq;
	protected String replacedDate;
	// unsignedByte spans 0 to 255, which is more than a Java byte holds, so it is bound to Short.
	// For example, 200 fits in a Short but would read as -56 as a byte. The setters do not check
	// the range.
	@XmlSchemaType(name = "unsignedByte")
	protected Short aloneOutletNumber;
	@XmlSchemaType(name = "unsignedByte")
	protected Short externalCabinetCount;
	// These are optional free-text elements. Null omits the element, while an empty string still
	// writes an empty element.
	protected String name;
	protected String location;
	protected String contact;
	// Both delays are xs:int bound to Integer, so they may be negative. Null means the element was
	// absent.
	protected Integer ncl1OffDelay;
	protected Integer ncl2OffDelay;

	/**
	 * Gets the value of the upsModel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUpsModel() {
		return this.upsModel;
	}

	/**
	 * Sets the value of the upsModel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUpsModel(String value) {
		// Null is accepted even though the schema requires upsModel.
		this.upsModel = value;
	}

	/**
	 * Gets the value of the hardwareVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHardwareVersion() {
		return this.hardwareVersion;
	}

	/**
	 * Sets the value of the hardwareVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHardwareVersion(String value) {
		this.hardwareVersion = value;
	}

	/**
	 * Gets the value of the serialNo property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSerialNo() {
		return this.serialNo;
	}

	/**
	 * Sets the value of the serialNo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSerialNo(String value) {
		this.serialNo = value;
	}

	/**
	 * Gets the value of the upsType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUpsType() {
		return this.upsType;
	}

	/**
	 * Sets the value of the upsType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUpsType(String value) {
		this.upsType = value;
	}

	/**
	 * Gets the value of the va property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getVa() {
		// Returns null when va was absent, so unboxing the result to int without a check throws
		// NullPointerException.
		return this.va;
	}

	/**
	 * Sets the value of the va property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setVa(Integer value) {
		this.va = value;
	}

	/**
	 * Gets the value of the ratingPower property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getRatingPower() {
		return this.ratingPower;
	}

	/**
	 * Sets the value of the ratingPower property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setRatingPower(Integer value) {
		this.ratingPower = value;
	}

	/**
	 * Gets the value of the maxCurrent property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getMaxCurrent() {
		return this.maxCurrent;
	}

	/**
	 * Sets the value of the maxCurrent property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setMaxCurrent(BigDecimal value) {
		this.maxCurrent = value;
	}

	/**
	 * Gets the value of the ratingVolt property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRatingVolt() {
		return this.ratingVolt;
	}

	/**
	 * Sets the value of the ratingVolt property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRatingVolt(String value) {
		this.ratingVolt = value;
	}

	/**
	 * Gets the value of the ratingFreq property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRatingFreq() {
		return this.ratingFreq;
	}

	/**
	 * Sets the value of the ratingFreq property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRatingFreq(String value) {
		this.ratingFreq = value;
	}

	/**
	 * Gets the value of the replacedDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReplacedDate() {
		return this.replacedDate;
	}

	/**
	 * Sets the value of the replacedDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReplacedDate(String value) {
		this.replacedDate = value;
	}

	/**
	 * Gets the value of the aloneOutletNumber property.
	 * 
	 * @return possible object is {@link Short }
	 * 
	 */
	public Short getAloneOutletNumber() {
		// Returns null when the element was absent, so unboxing the result without a check throws
		// NullPointerException.
		return this.aloneOutletNumber;
	}

	/**
	 * Sets the value of the aloneOutletNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link Short }
	 * 
	 */
	public void setAloneOutletNumber(Short value) {
		this.aloneOutletNumber = value;
	}

	/**
	 * Gets the value of the externalCabinetCount property.
	 * 
	 * @return possible object is {@link Short }
	 * 
	 */
	public Short getExternalCabinetCount() {
		return this.externalCabinetCount;
	}

	/**
	 * Sets the value of the externalCabinetCount property.
	 * 
	 * @param value
	 *            allowed object is {@link Short }
	 * 
	 */
	public void setExternalCabinetCount(Short value) {
		// The value is stored as given, with no check that it lies in 0 to 255.
		this.externalCabinetCount = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return this.name;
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
	 * Gets the value of the location property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocation() {
		return this.location;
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
		return this.contact;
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
	 * Gets the value of the ncl1OffDelay property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getNcl1OffDelay() {
		return this.ncl1OffDelay;
	}

	/**
	 * Sets the value of the ncl1OffDelay property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setNcl1OffDelay(Integer value) {
		this.ncl1OffDelay = value;
	}

	/**
	 * Gets the value of the ncl2OffDelay property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getNcl2OffDelay() {
		return this.ncl2OffDelay;
	}

	/**
	 * Sets the value of the ncl2OffDelay property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setNcl2OffDelay(Integer value) {
		this.ncl2OffDelay = value;
	}

}
