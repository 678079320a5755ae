package com.alroza.ppbe.agent.core.xml.battery.backup.diagnostics;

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
 *         &lt;element name="actionType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="communicationAvailable" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="calibrationSupported" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="buzzerSupported" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="indicatorSupported" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="refreshRate" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" minOccurs="0"/>
 *         &lt;element name="batteryTest" minOccurs="0"/>
 *         &lt;element name="calibration" minOccurs="0"/>
 *         &lt;element name="buzzer" minOccurs="0"/>
 *         &lt;element name="indicator" minOccurs="0"/>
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
    "actionType",
    "communicationAvailable",
    "calibrationSupported",
    "buzzerSupported",
    "indicatorSupported",
    "refreshRate",
    "batteryTest",
    "calibration",
    "buzzer",
    "indicator"
})
@XmlRootElement(name = "diagnostics")
public class Diagnostics{

    // Root element "diagnostics". With FIELD access the fields are bound under their own names,
    // and propOrder sets the order in which elements are written. propOrder must list every bound
    // field, or creating the JAXB context fails. The schema makes actionType mandatory, though the
    // setter accepts null.
    @XmlElement(required = true)
    protected String actionType;
    // These four flags are optional: null means the element was absent on read and leaves it out
    // on write. So null, true and false are three distinct states.
    protected Boolean communicationAvailable;
    protected Boolean calibrationSupported;
    protected Boolean buzzerSupported;
    protected Boolean indicatorSupported;
    // unsignedByte runs from 0 to 255, past byte's limit of 127, hence Short. The setter does not
    // check the range, and null leaves the element out.
    @XmlSchemaType(name = "unsignedByte")
    protected Short refreshRate;
    // The four children carry no root annotation, so they are read and written only when nested
    // inside this element. Each is optional, and a null child is omitted whole.
    protected BatteryTest batteryTest;
    protected Calibration calibration;
    protected Buzzer buzzer;
    protected Indicator indicator;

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
     * Gets the value of the communicationAvailable property.
     * 
     * @return
     * possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isCommunicationAvailable() {
        // Returns null, not false, when the element was absent; unboxing into a boolean would
        // throw NullPointerException.
        return communicationAvailable;
    }

    /**
     * Sets the value of the communicationAvailable property.
     * 
     * @param value
     * allowed object is
     * {@link Boolean }
     * 
     */
    public void setCommunicationAvailable(Boolean value) {
        this.communicationAvailable = value;
    }

    /**
     * Gets the value of the calibrationSupported property.
     * 
     * @return
     * possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isCalibrationSupported() {
        return calibrationSupported;
    }

    /**
     * Sets the value of the calibrationSupported property.
     * 
     * @param value
     * allowed object is
     * {@link Boolean }
     * 
     */
    public void setCalibrationSupported(Boolean value) {
        this.calibrationSupported = value;
    }

    /**
     * Gets the value of the buzzerSupported property.
     * 
     * @return
     * possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isBuzzerSupported() {
        // Each Supported flag is a separate field from the matching child object; nothing here
        // keeps the two consistent.
        return buzzerSupported;
    }

    /**
     * Sets the value of the buzzerSupported property.
     * 
     * @param value
     * allowed object is
     * {@link Boolean }
     * 
     */
    public void setBuzzerSupported(Boolean value) {
        this.buzzerSupported = value;
    }

    /**
     * Gets the value of the indicatorSupported property.
     * 
     * @return
     * possible object is
     * {@link Boolean }
     * 
     */
    public Boolean isIndicatorSupported() {
        return indicatorSupported;
    }

    /**
     * Sets the value of the indicatorSupported property.
     * 
     * @param value
     * allowed object is
     * {@link Boolean }
     * 
     */
    public void setIndicatorSupported(Boolean value) {
        this.indicatorSupported = value;
    }

    /**
     * Gets the value of the refreshRate property.
     * 
     * @return
     * possible object is
     * {@link Short }
     * 
     */
    public Short getRefreshRate() {
        // Null when absent; an unboxed comparison such as refreshRate > 0 would throw
        // NullPointerException.
        return refreshRate;
    }

    /**
     * Sets the value of the refreshRate property.
     * 
     * @param value
     * allowed object is
     * {@link Short }
     * 
     */
    public void setRefreshRate(Short value) {
        this.refreshRate = value;
    }

    /**
     * Gets the value of the batteryTest property.
     * 
     * @return
     * possible object is
     * {@link BatteryTest }
     * 
     */
    public BatteryTest getBatteryTest() {
        // Returns the stored object itself, not a copy, so changes made through it appear in the
        // next marshalled output.
        return batteryTest;
    }

    /**
     * Sets the value of the batteryTest property.
     * 
     * @param value
     * allowed object is
     * {@link BatteryTest }
     * 
     */
    public void setBatteryTest(BatteryTest value) {
        // Passing null drops the whole batteryTest element from the output.
        this.batteryTest = value;
    }

    /**
     * Gets the value of the calibration property.
     * 
     * @return
     * possible object is
     * {@link Calibration }
     * 
     */
    public Calibration getCalibration() {
        return calibration;
    }

    /**
     * Sets the value of the calibration property.
     * 
     * @param value
     * allowed object is
     * {@link Calibration }
     * 
     */
    public void setCalibration(Calibration value) {
        this.calibration = value;
    }

    /**
     * Gets the value of the buzzer property.
     * 
     * @return
     * possible object is
     * {@link Buzzer }
     * 
     */
    public Buzzer getBuzzer() {
        return buzzer;
    }

    /**
     * Sets the value of the buzzer property.
     * 
     * @param value
     * allowed object is
     * {@link Buzzer }
     * 
     */
    public void setBuzzer(Buzzer value) {
        this.buzzer = value;
    }

    /**
     * Gets the value of the indicator property.
     * 
     * @return
     * possible object is
     * {@link Indicator }
     * 
     */
    public Indicator getIndicator() {
        return indicator;
    }

    /**
     * Sets the value of the indicator property.
     * 
     * @param value
     * allowed object is
     * {@link Indicator }
     * 
     */
    public void setIndicator(Indicator value) {
        // Passing null drops the indicator element from the output.
        this.indicator = value;
    }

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
     *         &lt;element name="date" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="messageWarning" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
     *         &lt;element name="testDisabled" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
        "date",
        "message",
        "messageWarning",
        "testDisabled"
    })
    public static class Indicator{

        // Same fields, types and order as Buzzer, but a separate type, so one cannot be passed
        // where the other is expected. date is mandatory in the schema, yet the setter accepts
        // null.
        @XmlElement(required = true)
        protected String date;
        protected String message;
        // Optional: null means absent, which is distinct from false.
        protected Boolean messageWarning;
        // Primitive because the element is mandatory. It is always written, and it is false if the
        // element was missing on read.
        protected boolean testDisabled;

        /**
         * Gets the value of the date property.
         * 
         * @return
         * possible object is
         * {@link String }
         * 
         */
        public String getDate() {
            // Null if the element was missing on read, even though it is mandatory.
            return date;
        }

        /**
         * Sets the value of the date property.
         * 
         * @param value
         * allowed object is
         * {@link String }
         * 
         */
        public void setDate(String value) {
            this.date = value;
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
         * Gets the value of the messageWarning property.
         * 
         * @return
         * possible object is
         * {@link Boolean }
         * 
         */
        public Boolean isMessageWarning() {
            // May return null; use Boolean.TRUE.equals instead of unboxing.
            return messageWarning;
        }

        /**
         * Sets the value of the messageWarning property.
         * 
         * @param value
         * allowed object is
         * {@link Boolean }
         * 
         */
        public void setMessageWarning(Boolean value) {
            this.messageWarning = value;
        }

        /**
         * Gets the value of the testDisabled property.
         * 
         */
        public boolean isTestDisabled() {
            // Never null; false both when unset and when the element was missing.
            return testDisabled;
        }

        /**
         * Sets the value of the testDisabled property.
         * 
         */
        public void setTestDisabled(boolean value) {
            this.testDisabled = value;
        }

    }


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
     *         &lt;element name="runtimeString" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="runtimeFormat" type="{http://www.w3.org/2001/XMLSchema}unsignedByte"/>
     *         &lt;element name="runtimeWarning" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
     *         &lt;element name="runtimeHour" type="{http://www.w3.org/2001/XMLSchema}unsignedByte"/>
     *         &lt;element name="runtimeMinute" type="{http://www.w3.org/2001/XMLSchema}unsignedByte"/>
     *         &lt;element name="date" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="result" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="resultWarning" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
     *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="messageWarning" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
     *         &lt;element name="startDisabled" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
     *         &lt;element name="stopDisabled" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
        "runtimeString",
        "runtimeFormat",
        "runtimeWarning",
        "runtimeHour",
        "runtimeMinute",
        "date",
        "result",
        "resultWarning",
        "message",
        "messageWarning",
        "startDisabled",
        "stopDisabled"
    })
    public static class Calibration{

        // Only message and messageWarning may be absent here; every other element is mandatory.
        // The String fields still accept null.
        @XmlElement(required = true)
        protected String runtimeString;
        // unsignedByte (0 to 255) does not fit byte, which stops at 127, so a primitive short
        // holds it. It is always written and reads as 0 when missing.
        @XmlSchemaType(name = "unsignedByte")
        protected short runtimeFormat;
        // Primitive: always written, and false when missing on read.
        protected boolean runtimeWarning;
        // Same 0 to 255 mapping as runtimeFormat; nothing here limits it to the hours of a day.
        @XmlSchemaType(name = "unsignedByte")
        protected short runtimeHour;
        // Same mapping; nothing here limits it to 59.
        @XmlSchemaType(name = "unsignedByte")
        protected short runtimeMinute;
        @XmlElement(required = true)
        protected String date;
        @XmlElement(required = true)
        protected String result;
        // Primitive, unlike messageWarning below, so it can never be null.
        protected boolean resultWarning;
        protected String message;
        // Optional: null means absent, which is distinct from false.
        protected Boolean messageWarning;
        // Both flags are primitive and mandatory: always written, false by default.
        protected boolean startDisabled;
        protected boolean stopDisabled;

        /**
         * Gets the value of the runtimeString property.
         * 
         * @return
         * possible object is
         * {@link String }
         * 
         */
        public String getRuntimeString() {
            // Null if the element was missing on read, even though it is mandatory.
            return runtimeString;
        }

        /**
         * Sets the value of the runtimeString property.
         * 
         * @param value
         * allowed object is
         * {@link String }
         * 
         */
        public void setRuntimeString(String value) {
            this.runtimeString = value;
        }

        /**
         * Gets the value of the runtimeFormat property.
         * 
         */
        public short getRuntimeFormat() {
            // Returns 0 both for an explicit 0 and for a missing element; the two cannot be told
            // apart here.
            return runtimeFormat;
        }

        /**
         * Sets the value of the runtimeFormat property.
         * 
         */
        public void setRuntimeFormat(short value) {
            // Values outside 0 to 255, such as -1 or 300, are stored as given; no check is made.
            this.runtimeFormat = value;
        }

        /**
         * Gets the value of the runtimeWarning property.
         * 
         */
        public boolean isRuntimeWarning() {
            return runtimeWarning;
        }

        /**
         * Sets the value of the runtimeWarning property.
         * 
         */
        public void setRuntimeWarning(boolean value) {
            this.runtimeWarning = value;
        }

        /**
         * Gets the value of the runtimeHour property.
         * 
         */
        public short getRuntimeHour() {
            // Casting the result to byte turns 128 to 255 into negatives; for example, 200 becomes
            // -56.
            return runtimeHour;
        }

        /**
         * Sets the value of the runtimeHour property.
         * 
         */
        public void setRuntimeHour(short value) {
            this.runtimeHour = value;
        }

        /**
         * Gets the value of the runtimeMinute property.
         * 
         */
        public short getRuntimeMinute() {
            return runtimeMinute;
        }

        /**
         * Sets the value of the runtimeMinute property.
         * 
         */
        public void setRuntimeMinute(short value) {
            this.runtimeMinute = value;
        }

        /**
         * Gets the value of the date property.
         * 
         * @return
         * possible object is
         * {@link String }
         * 
         */
        public String getDate() {
            return date;
        }

        /**
         * Sets the value of the date property.
         * 
         * @param value
         * allowed object is
         * {@link String }
         * 
         */
        public void setDate(String value) {
            this.date = value;
        }

        /**
         * Gets the value of the result property.
         * 
         * @return
         * possible object is
         * {@link String }
         * 
         */
        public String getResult() {
            // Mandatory in the schema, but null if set so or if the element was missing on read.
            return result;
        }

        /**
         * Sets the value of the result property.
         * 
         * @param value
         * allowed object is
         * {@link String }
         * 
         */
        public void setResult(String value) {
            this.result = value;
        }

        /**
         * Gets the value of the resultWarning property.
         * 
         */
        public boolean isResultWarning() {
            return resultWarning;
        }

        /**
         * Sets the value of the resultWarning property.
         * 
         */
        public void setResultWarning(boolean value) {
            this.resultWarning = value;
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
         * Gets the value of the messageWarning property.
         * 
         * @return
         * possible object is
         * {@link Boolean }
         * 
         */
        public Boolean isMessageWarning() {
            // May return null; check before unboxing.
            return messageWarning;
        }

        /**
         * Sets the value of the messageWarning property.
         * 
         * @param value
         * allowed object is
         * {@link Boolean }
         * 
         */
        public void setMessageWarning(Boolean value) {
            this.messageWarning = value;
        }

        /**
         * Gets the value of the startDisabled property.
         * 
         */
        public boolean isStartDisabled() {
            // Never null; false when unset or missing.
            return startDisabled;
        }

        /**
         * Sets the value of the startDisabled property.
         * 
         */
        public void setStartDisabled(boolean value) {
            this.startDisabled = value;
        }

        /**
         * Gets the value of the stopDisabled property.
         * 
         */
        public boolean isStopDisabled() {
            return stopDisabled;
        }

        /**
         * Sets the value of the stopDisabled property.
         * 
         */
        public void setStopDisabled(boolean value) {
            this.stopDisabled = value;
        }

    }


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
     *         &lt;element name="date" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="messageWarning" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
     *         &lt;element name="testDisabled" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
        "date",
        "message",
        "messageWarning",
        "testDisabled"
    })
    public static class Buzzer{

        // Same fields, types and order as Indicator, as a separate type. date is mandatory in the
        // schema, but the setter accepts null.
        @XmlElement(required = true)
        protected String date;
        protected String message;
        // Optional: null means absent.
        protected Boolean messageWarning;
        // Primitive: always written, false when missing.
        protected boolean testDisabled;

        /**
         * Gets the value of the date property.
         * 
         * @return
         * possible object is
         * {@link String }
         * 
         */
        public String getDate() {
            return date;
        }

        /**
         * Sets the value of the date property.
         * 
         * @param value
         * allowed object is
         * {@link String }
         * 
         */
        public void setDate(String value) {
            this.date = value;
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
         * Gets the value of the messageWarning property.
         * 
         * @return
         * possible object is
         * {@link Boolean }
         * 
         */
        public Boolean isMessageWarning() {
            // May return null; check before unboxing.
            return messageWarning;
        }

        /**
         * Sets the value of the messageWarning property.
         * 
         * @param value
         * allowed object is
         * {@link Boolean }
         * 
         */
        public void setMessageWarning(Boolean value) {
            this.messageWarning = value;
        }

        /**
         * Gets the value of the testDisabled property.
         * 
         */
        public boolean isTestDisabled() {
            return testDisabled;
        }

        /**
         * Sets the value of the testDisabled property.
         * 
         */
        public void setTestDisabled(boolean value) {
            this.testDisabled = value;
        }

    }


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
     *         &lt;element name="date" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="result" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="resultWarning" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
     *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="messageWarning" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
     *         &lt;element name="initiateDisabled" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
        "date",
        "result",
        "resultWarning",
        "message",
        "messageWarning",
        "initiateDisabled"
    })
    public static class BatteryTest {

        // Both date and result are mandatory in the schema, but their setters accept null all the
        // same.
        @XmlElement(required = true)
        protected String date;
        @XmlElement(required = true)
        protected String result;
        // Primitive: never null, false when missing on read.
        protected boolean resultWarning;
        protected String message;
        // Optional, unlike resultWarning: null means absent.
        protected Boolean messageWarning;
        // Primitive and mandatory: always written, false by default.
        protected boolean initiateDisabled;

        /**
         * Gets the value of the date property.
         * 
         * @return
         * possible object is
         * {@link String }
         * 
         */
        public String getDate() {
            return date;
        }

        /**
         * Sets the value of the date property.
         * 
         * @param value
         * allowed object is
         * {@link String }
         * 
         */
        public void setDate(String value) {
            this.date = value;
        }

        /**
         * Gets the value of the result property.
         * 
         * @return
         * possible object is
         * {@link String }
         * 
         */
        public String getResult() {
            // Mandatory in the schema, but null if the element was missing on read or was set to
            // null.
            return result;
        }

        /**
         * Sets the value of the result property.
         * 
         * @param value
         * allowed object is
         * {@link String }
         * 
         */
        public void setResult(String value) {
            this.result = value;
        }

        /**
         * Gets the value of the resultWarning property.
         * 
         */
        public boolean isResultWarning() {
            return resultWarning;
        }

        /**
         * Sets the value of the resultWarning property.
         * 
         */
        public void setResultWarning(boolean value) {
            this.resultWarning = value;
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
         * Gets the value of the messageWarning property.
         * 
         * @return
         * possible object is
         * {@link Boolean }
         * 
         */
        public Boolean isMessageWarning() {
            // May return null; check before unboxing.
            return messageWarning;
        }

        /**
         * Sets the value of the messageWarning property.
         * 
         * @param value
         * allowed object is
         * {@link Boolean }
         * 
         */
        public void setMessageWarning(Boolean value) {
            this.messageWarning = value;
        }

        /**
         * Gets the value of the initiateDisabled property.
         * 
         */
        public boolean isInitiateDisabled() {
            // Never null; false both when unset and when the element was missing.
            return initiateDisabled;
        }

        /**
         * Sets the value of the initiateDisabled property.
         * 
         */
        public void setInitiateDisabled(boolean value) {
            this.initiateDisabled = value;
        }

    }

}
