/*
 * JAXB root element scheduleTask carrying one schedule entry as plain fields with getters and
 * setters, marshalled in the propOrder sequence. The fields are wrapper types, so a missing
 * element stays null, except id, which is a primitive int.
 */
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

    protected Boolean    result;
    // As a primitive, id defaults to 0 when the element is absent, so a missing id cannot be told
    // apart from an explicit 0.
    protected int        id;
    // Schema-required only; without validation, a missing element still unmarshals to a null
    // field.
    @XmlElement(required = true)
    protected String     actionType;
    protected Boolean    active;
    protected String     type;
    // An unsignedLong can reach 2^64 - 1, which is beyond long's range, so BigInteger is used to
    // hold it.
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger offTime;
    protected Boolean    onActive;
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger onTime;
    protected Boolean    shutOS;
    protected Boolean    outletSupported;
    protected String     outlet;
    protected String     comment;
    protected Boolean    expired;
    protected Boolean    overlapped;
    protected String     message;
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger currentTimeMillis;
    // An unsignedShort ranges from 0 to 65535, which fits in an Integer with no loss.
    @XmlSchemaType(name = "unsignedShort")
    protected Integer    scheduleLength;
    protected String     offTimeFormat;
    protected String     onTimeFormat;
    // With no schema type annotation, this maps to a plain signed int element.
    protected Integer    calibrationTimeOffset;

    public ScheduleTask() {
    }

    // Returns the Boolean wrapper, which can be null. Unboxing it directly, as in if
    // (task.isResult()), throws NullPointerException when the element was absent.
    public Boolean isResult() {
        return result;
    }

    public void setResult(Boolean value) {
        this.result = value;
    }

    // Returns the primitive value, so an unset id reads as 0.
    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String value) {
        this.actionType = value;
    }

    // Like the other Boolean getters, this may return null when the element was absent from the
    // XML.
    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean value) {
        this.active = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    // Returns a BigInteger, so comparing with == checks identity rather than value; use compareTo
    // or equals instead.
    public BigInteger getOffTime() {
        return offTime;
    }

    public void setOffTime(BigInteger value) {
        this.offTime = value;
    }

    public Boolean isOnActive() {
        return onActive;
    }

    public void setOnActive(Boolean value) {
        this.onActive = value;
    }

    public BigInteger getOnTime() {
        return onTime;
    }

    public void setOnTime(BigInteger value) {
        this.onTime = value;
    }

    public Boolean isShutOS() {
        return shutOS;
    }

    public void setShutOS(Boolean value) {
        this.shutOS = value;
    }

    public Boolean isOutletSupported() {
        return outletSupported;
    }

    public void setOutletSupported(Boolean value) {
        this.outletSupported = value;
    }

    public String getOutlet() {
        return outlet;
    }

    public void setOutlet(String value) {
        this.outlet = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    public Boolean isExpired() {
        return expired;
    }

    public void setExpired(Boolean value) {
        this.expired = value;
    }

    public Boolean isOverlapped() {
        return overlapped;
    }

    public void setOverlapped(Boolean value) {
        this.overlapped = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public BigInteger getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(BigInteger value) {
        this.currentTimeMillis = value;
    }

    // Nothing here enforces the unsignedShort range, so a value set outside 0 to 65535 is only
    // caught if marshalling validates against the schema.
    public Integer getScheduleLength() {
        return scheduleLength;
    }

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
