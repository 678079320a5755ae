package com.alroza.ppbe.core.xml.battery.backup.information;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Information complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <p>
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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Information", propOrder = {
        "upsModel",
        "hardwareVersion",
        "serialNo",
        "upsType",
        "va",
        "ratingPower",
        "maxCurrent",
        "ratingVolt",
        "ratingFreq",
        "replacedDate",
        "aloneOutletNumber",
        "externalCabinetCount",
        "name",
        "location",
        "contact",
        "ncl1OffDelay",
        "ncl2OffDelay"
})
@XmlRootElement(name = "information")
@Deprecated
public class Information {

    // Only upsModel is required by the schema. Every other field is optional and stays null when
    // its element is absent. Every bound field must also be listed in propOrder, or JAXB rejects
    // the class when the context is created. Adding, removing or renaming a field therefore means
    // editing propOrder too.
    @XmlElement(required = true)
    protected String upsModel;
    // For the optional strings, an empty element reads as an empty string while a missing element
    // reads as null. Keep the two cases apart.
    protected String hardwareVersion;
    protected String serialNo;
    protected String upsType;
    // unsignedShort spans 0 to 65535, past Short.MAX_VALUE of 32767, so it needs an Integer. The
    // setter accepts values outside that range, such as -1 or 70000, and they are written
    // unchecked.
    @XmlSchemaType(name = "unsignedShort")
    protected Integer va;
    // Same mapping as va: 0 to 65535 held in an Integer, with no range check on set.
    @XmlSchemaType(name = "unsignedShort")
    protected Integer ratingPower;
    // BigDecimal holds the decimal value without binary rounding, so 0.1 stays exactly 0.1.
    protected BigDecimal maxCurrent;
    // ratingVolt, ratingFreq and replacedDate are plain strings. No unit, number or date format is
    // parsed or checked here.
    protected String ratingVolt;
    protected String ratingFreq;
    protected String replacedDate;
    // unsignedByte spans 0 to 255, past Byte.MAX_VALUE of 127, so it needs a Short. The setter
    // does not check that range.
    @XmlSchemaType(name = "unsignedByte")
    protected Short aloneOutletNumber;
    // Same 0 to 255 range as aloneOutletNumber.
    @XmlSchemaType(name = "unsignedByte")
    protected Short externalCabinetCount;
    protected String name;
    protected String location;
    protected String contact;
    // ncl1OffDelay and ncl2OffDelay are signed xs:int values, so unlike the unsigned counts above
    // they accept negatives. Null means the element was absent.
    protected Integer ncl1OffDelay;
    protected Integer ncl2OffDelay;

    /**
     * Gets the value of the upsModel property.
     *
     * @return possible object is {@link String }
     */
    public String getUpsModel() {
        // May return null: unmarshalling without schema validation does not reject a document that
        // lacks upsModel.
        return upsModel;
    }

    /**
     * Sets the value of the upsModel property.
     *
     * @param value allowed object is {@link String }
     */
    public void setUpsModel(String value) {
        this.upsModel = value;
    }

    /**
     * Gets the value of the hardwareVersion property.
     *
     * @return possible object is {@link String }
     */
    public String getHardwareVersion() {
        return hardwareVersion;
    }

    /**
     * Sets the value of the hardwareVersion property.
     *
     * @param value allowed object is {@link String }
     */
    public void setHardwareVersion(String value) {
        this.hardwareVersion = value;
    }

    /**
     * Gets the value of the serialNo property.
     *
     * @return possible object is {@link String }
     */
    public String getSerialNo() {
        return serialNo;
    }

    /**
     * Sets the value of the serialNo property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSerialNo(String value) {
        this.serialNo = value;
    }

    /**
     * Gets the value of the upsType property.
     *
     * @return possible object is {@link String }
     */
    public String getUpsType() {
        return upsType;
    }

    /**
     * Sets the value of the upsType property.
     *
     * @param value allowed object is {@link String }
     */
    public void setUpsType(String value) {
        this.upsType = value;
    }

    /**
     * Gets the value of the va property.
     *
     * @return possible object is {@link Integer }
     */
    public Integer getVa() {
        return va;
    }

    /**
     * Sets the value of the va property.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setVa(Integer value) {
        this.va = value;
    }

    /**
     * Gets the value of the ratingPower property.
     *
     * @return possible object is {@link Integer }
     */
    public Integer getRatingPower() {
        return ratingPower;
    }

    /**
     * Sets the value of the ratingPower property.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setRatingPower(Integer value) {
        this.ratingPower = value;
    }

    /**
     * Gets the value of the maxCurrent property.
     *
     * @return possible object is {@link BigDecimal }
     */
    public BigDecimal getMaxCurrent() {
        return maxCurrent;
    }

    /**
     * Sets the value of the maxCurrent property.
     *
     * @param value allowed object is {@link BigDecimal }
     */
    public void setMaxCurrent(BigDecimal value) {
        this.maxCurrent = value;
    }

    /**
     * Gets the value of the ratingVolt property.
     *
     * @return possible object is {@link String }
     */
    public String getRatingVolt() {
        return ratingVolt;
    }

    /**
     * Sets the value of the ratingVolt property.
     *
     * @param value allowed object is {@link String }
     */
    public void setRatingVolt(String value) {
        this.ratingVolt = value;
    }

    /**
     * Gets the value of the ratingFreq property.
     *
     * @return possible object is {@link String }
     */
    public String getRatingFreq() {
        return ratingFreq;
    }

    /**
     * Sets the value of the ratingFreq property.
     *
     * @param value allowed object is {@link String }
     */
    public void setRatingFreq(String value) {
        this.ratingFreq = value;
    }

    /**
     * Gets the value of the replacedDate property.
     *
     * @return possible object is {@link String }
     */
    public String getReplacedDate() {
        return replacedDate;
    }

    /**
     * Sets the value of the replacedDate property.
     *
     * @param value allowed object is {@link String }
     */
    public void setReplacedDate(String value) {
        this.replacedDate = value;
    }

    /**
     * Gets the value of the aloneOutletNumber property.
     *
     * @return possible object is {@link Short }
     */
    public Short getAloneOutletNumber() {
        return aloneOutletNumber;
    }

    /**
     * Sets the value of the aloneOutletNumber property.
     *
     * @param value allowed object is {@link Short }
     */
    public void setAloneOutletNumber(Short value) {
        // A Short holds up to 32767, so values from 256 upward pass through here unchecked.
        this.aloneOutletNumber = value;
    }

    /**
     * Gets the value of the externalCabinetCount property.
     *
     * @return possible object is {@link Short }
     */
    public Short getExternalCabinetCount() {
        return externalCabinetCount;
    }

    /**
     * Sets the value of the externalCabinetCount property.
     *
     * @param value allowed object is {@link Short }
     */
    public void setExternalCabinetCount(Short value) {
        this.externalCabinetCount = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the location property.
     *
     * @return possible object is {@link String }
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     *
     * @param value allowed object is {@link String }
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Gets the value of the contact property.
     *
     * @return possible object is {@link String }
     */
    public String getContact() {
        return contact;
    }

    /**
     * Sets the value of the contact property.
     *
     * @param value allowed object is {@link String }
     */
    public void setContact(String value) {
        this.contact = value;
    }

    public Integer getNcl1OffDelay() {
        return ncl1OffDelay;
    }

    // The parameter shadows the field, hence the explicit this.
    public void setNcl1OffDelay(Integer ncl1OffDelay) {
        this.ncl1OffDelay = ncl1OffDelay;
    }

    public Integer getNcl2OffDelay() {
        return ncl2OffDelay;
    }

    public void setNcl2OffDelay(Integer ncl2OffDelay) {
        this.ncl2OffDelay = ncl2OffDelay;
    }
}
