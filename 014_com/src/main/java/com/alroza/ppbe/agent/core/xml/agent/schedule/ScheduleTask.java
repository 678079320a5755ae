package com.alroza.ppbe.agent.core.xml.agent.schedule;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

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

    protected Boolean result;
    protected int id;
    @XmlElement(required = true)
    protected String actionType;
    protected Boolean active;
    protected String type;
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger offTime;
    protected Boolean onActive;
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger onTime;
    protected Boolean shutOS;
    protected Boolean outletSupported;
    protected String outlet;
    protected String comment;
    protected Boolean expired;
    protected Boolean overlapped;
    protected String message;
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger currentTimeMillis;
    @XmlSchemaType(name = "unsignedShort")
    protected Integer scheduleLength;
    protected String offTimeFormat;
    protected String onTimeFormat;
    protected Integer calibrationTimeOffset;

    /**
     * Gets the value of the result property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setResult(Boolean value) {
        this.result = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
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
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActionType() {
        return actionType;
    }

    /**
     * Sets the value of the actionType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActionType(String value) {
        this.actionType = value;
    }

    /**
     * Gets the value of the active property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isActive() {
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setActive(Boolean value) {
        this.active = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the offTime property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getOffTime() {
        return offTime;
    }

    /**
     * Sets the value of the offTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setOffTime(BigInteger value) {
        this.offTime = value;
    }

    /**
     * Gets the value of the onActive property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isOnActive() {
        return onActive;
    }

    /**
     * Sets the value of the onActive property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setOnActive(Boolean value) {
        this.onActive = value;
    }

    /**
     * Gets the value of the onTime property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getOnTime() {
        return onTime;
    }

    /**
     * Sets the value of the onTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setOnTime(BigInteger value) {
        this.onTime = value;
    }

    /**
     * Gets the value of the shutOS property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShutOS() {
        return shutOS;
    }

    /**
     * Sets the value of the shutOS property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShutOS(Boolean value) {
        this.shutOS = value;
    }

    /**
     * Gets the value of the outletSupported property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isOutletSupported() {
        return outletSupported;
    }

    /**
     * Sets the value of the outletSupported property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setOutletSupported(Boolean value) {
        this.outletSupported = value;
    }

    /**
     * Gets the value of the outlet property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutlet() {
        return outlet;
    }

    /**
     * Sets the value of the outlet property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutlet(String value) {
        this.outlet = value;
    }

    /**
     * Gets the value of the comment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the expired property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isExpired() {
        return expired;
    }

    /**
     * Sets the value of the expired property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setExpired(Boolean value) {
        this.expired = value;
    }

    /**
     * Gets the value of the overlapped property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isOverlapped() {
        return overlapped;
    }

    /**
     * Sets the value of the overlapped property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setOverlapped(Boolean value) {
        this.overlapped = value;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Gets the value of the currentTimeMillis property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    /**
     * Sets the value of the currentTimeMillis property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setCurrentTimeMillis(BigInteger value) {
        this.currentTimeMillis = value;
    }

    /**
     * Gets the value of the scheduleLength property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getScheduleLength() {
        return scheduleLength;
    }

    /**
     * Sets the value of the scheduleLength property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setScheduleLength(Integer value) {
        this.scheduleLength = value;
    }

    /**
     * Gets the value of the offTimeFormat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOffTimeFormat() {
        return offTimeFormat;
    }

    /**
     * Sets the value of the offTimeFormat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOffTimeFormat(String value) {
        this.offTimeFormat = value;
    }

    /**
     * Gets the value of the onTimeFormat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOnTimeFormat() {
        return onTimeFormat;
    }

    /**
     * Sets the value of the onTimeFormat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOnTimeFormat(String value) {
        this.onTimeFormat = value;
    }

    /**
     * Gets the value of the calibrationTimeOffset property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCalibrationTimeOffset() {
        return calibrationTimeOffset;
    }

    /**
     * Sets the value of the calibrationTimeOffset property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCalibrationTimeOffset(Integer value) {
        this.calibrationTimeOffset = value;
    }

}
