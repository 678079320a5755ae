package com.alroza.ppbe.agent.core.xml.agent.schedule;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="result" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="actionType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="active" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="type" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="offTime" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" minOccurs="0"/>
 *         &lt;element name="onActive" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="onTime" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" minOccurs="0"/>
 *         &lt;element name="shutOS" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="outletSupported" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="outlet" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="comment" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="expired" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="overlapped" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="currentTimeMillis" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" minOccurs="0"/>
 *         &lt;element name="scheduleLength" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "result",
    "id",
    "actionType",
    "active",
    "type",
    "offTime",
    "onActive",
    "onTime",
    "shutOS",
    "outletSupported",
    "outlet",
    "comment",
    "expired",
    "overlapped",
    "message",
    "currentTimeMillis",
    "scheduleLength",
    "offTimeFormat",
    "onTimeFormat",
    "calibrationTimeOffset"
})
@XmlRootElement(name = "scheduleTask")
public class ScheduleTask {

    // With FIELD access the fields are bound under their own names, and the accessors are not.
    // propOrder sets the order in which elements are written and must name every bound field, or
    // creating the JAXB context fails. Optional elements use wrapper types: null means the element
    // was absent on read and is left out on write.
    protected Boolean result;
    // A primitive int, matching the mandatory id element. It is always written, and it reads as 0
    // if the element is missing, which cannot be told apart from an explicit 0.
    protected int id;
    // The schema makes actionType mandatory, but the setter accepts null.
    @XmlElement(required = true)
    protected String actionType;
    protected Boolean active;
    protected String type;
    // unsignedLong runs from 0 to 18446744073709551615, past long's limit of 9223372036854775807,
    // hence BigInteger. The setter does not reject negative values.
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger offTime;
    protected Boolean onActive;
    // Same unsignedLong-to-BigInteger mapping as offTime.
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger onTime;
    protected Boolean shutOS;
    protected Boolean outletSupported;
    // A free string; nothing here ties it to outletSupported.
    protected String outlet;
    protected String comment;
    protected Boolean expired;
    protected Boolean overlapped;
    protected String message;
    // Same BigInteger mapping; a long value must be wrapped, for example with BigInteger.valueOf,
    // before it is set.
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger currentTimeMillis;
    // unsignedShort runs from 0 to 65535, past short's 32767, so an Integer holds it. Null leaves
    // the element out.
    @XmlSchemaType(name = "unsignedShort")
    protected Integer scheduleLength;
    protected String offTimeFormat;
    protected String onTimeFormat;
    protected Integer calibrationTimeOffset;

    /**
     * Gets the value of the result property.
     * 
     * @return
     * possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isResult() {
        // Returns null, not false, when the element was absent; unboxing straight into a boolean
        // would throw NullPointerException.
        return result;
    }

    /**
     * Sets the value of the result property.
     * 
     * @param value
     * allowed object is
     * {@link Boolean }
     * 
     */
    public void setResult(Boolean value) {
        // Passing null removes the element from the next marshalled output.
        this.result = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        // No null case here: a missing id comes back as 0.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Gets the value of the actionType property.
     * 
     * @return
     * possible object is
     * {@link String }
     * 
     */
    public String getActionType() {
        return actionType;
    }

    /**
     * Sets the value of the actionType property.
     * 
     * @param value
     * allowed object is
     * {@link String }
     * 
     */
    public void setActionType(String value) {
        this.actionType = value;
    }

    /**
     * Gets the value of the active property.
     * 
     * @return
     * possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isActive() {
        // May be null; compare with Boolean.TRUE.equals rather than unboxing.
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     * @param value
     * allowed object is
     * {@link Boolean }
     * 
     */
    public void setActive(Boolean value) {
        this.active = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     * possible object is
     * {@link String }
     * 
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     * allowed object is
     * {@link String }
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the offTime property.
     * 
     * @return
     * possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getOffTime() {
        // Null when the element was absent.
        return offTime;
    }

    /**
     * Sets the value of the offTime property.
     * 
     * @param value
     * allowed object is
     * {@link BigInteger }
     * 
     */
    public void setOffTime(BigInteger value) {
        // Values above 9223372036854775807 are legal here but cannot be turned back into a long
        // without loss.
        this.offTime = value;
    }

    /**
     * Gets the value of the onActive property.
     * 
     * @return
     * possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isOnActive() {
        return onActive;
    }

    /**
     * Sets the value of the onActive property.
     * 
     * @param value
     * allowed object is
     * {@link Boolean }
     * 
     */
    public void setOnActive(Boolean value) {
        this.onActive = value;
    }

    /**
     * Gets the value of the onTime property.
     * 
     * @return
     * possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getOnTime() {
        return onTime;
    }

    /**
     * Sets the value of the onTime property.
     * 
     * @param value
     * allowed object is
     * {@link BigInteger }
     * 
     */
    public void setOnTime(BigInteger value) {
        this.onTime = value;
    }

    /**
     * Gets the value of the shutOS property.
     * 
     * @return
     * possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isShutOS() {
        return shutOS;
    }

    /**
     * Sets the value of the shutOS property.
     * 
     * @param value
     * allowed object is
     * {@link Boolean }
     * 
     */
    public void setShutOS(Boolean value) {
        this.shutOS = value;
    }

    /**
     * Gets the value of the outletSupported property.
     * 
     * @return
     * possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isOutletSupported() {
        return outletSupported;
    }

    /**
     * Sets the value of the outletSupported property.
     * 
     * @param value
     * allowed object is
     * {@link Boolean }
     * 
     */
    public void setOutletSupported(Boolean value) {
        this.outletSupported = value;
    }

    /**
     * Gets the value of the outlet property.
     * 
     * @return
     * possible object is
     * {@link String }
     * 
     */
    public String getOutlet() {
        return outlet;
    }

    /**
     * Sets the value of the outlet property.
     * 
     * @param value
     * allowed object is
     * {@link String }
     * 
     */
    public void setOutlet(String value) {
        this.outlet = value;
    }

    /**
     * Gets the value of the comment property.
     * 
     * @return
     * possible object is
     * {@link String }
     * 
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     * @param value
     * allowed object is
     * {@link String }
     * 
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the expired property.
     * 
     * @return
     * possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isExpired() {
        return expired;
    }

    /**
     * Sets the value of the expired property.
     * 
     * @param value
     * allowed object is
     * {@link Boolean }
     * 
     */
    public void setExpired(Boolean value) {
        this.expired = value;
    }

    /**
     * Gets the value of the overlapped property.
     * 
     * @return
     * possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isOverlapped() {
        return overlapped;
    }

    /**
     * Sets the value of the overlapped property.
     * 
     * @param value
     * allowed object is
     * {@link Boolean }
     * 
     */
    public void setOverlapped(Boolean value) {
        this.overlapped = value;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     * possible object is
     * {@link String }
     * 
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     * allowed object is
     * {@link String }
     * 
     */
    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Gets the value of the currentTimeMillis property.
     * 
     * @return
     * possible object is
     * {@link BigInteger }
     * 
     */
    public BigInteger getCurrentTimeMillis() {
        // longValue() keeps only the low 64 bits, so a value past the long range comes back
        // negative.
        return currentTimeMillis;
    }

    /**
     * Sets the value of the currentTimeMillis property.
     * 
     * @param value
     * allowed object is
     * {@link BigInteger }
     * 
     */
    public void setCurrentTimeMillis(BigInteger value) {
        this.currentTimeMillis = value;
    }

    /**
     * Gets the value of the scheduleLength property.
     * 
     * @return
     * possible object is
     * {@link Integer }
     * 
     */
    public Integer getScheduleLength() {
        // Null when absent; unboxing into an int would throw NullPointerException.
        return scheduleLength;
    }

    /**
     * Sets the value of the scheduleLength property.
     * 
     * @param value
     * allowed object is
     * {@link Integer }
     * 
     */
    public void setScheduleLength(Integer value) {
        this.scheduleLength = value;
    }

    public String getOffTimeFormat() {
        return offTimeFormat;
    }

    public void setOffTimeFormat(String value) {
        this.offTimeFormat = value;
    }

    public String getOnTimeFormat() {
        return onTimeFormat;
    }

    public void setOnTimeFormat(String value) {
        this.onTimeFormat = value;
    }

    public Integer getCalibrationTimeOffset() {
        return calibrationTimeOffset;
    }

    public void setCalibrationTimeOffset(Integer value) {
        this.calibrationTimeOffset = value;
    }

}
