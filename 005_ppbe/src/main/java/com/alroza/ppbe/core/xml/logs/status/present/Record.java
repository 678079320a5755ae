package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One status log entry. Fields bind directly, and child elements may arrive in any order.
 * Measurements are kept as strings, so no numeric parsing or range check happens here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Record", propOrder = {
})
public class Record {

    // Optional like every measurement field. An absent element stays null and is omitted when
    // written, unlike id.
    protected String capacity;
    // Primitive, so an absent id element reads as 0 and is always written. A missing id looks like
    // 0.
    protected int id;
    // With no name given, each element takes the field's name, so renaming a field renames its XML
    // element.
    protected String inputFreq;
    protected String inputVolt;
    protected String bypassFreq;
    protected String bypassVolt;
    protected String load;
    protected String outputFreq;
    protected String outputVolt;
    protected String runtime;
    // Unlike the other measurement fields, this one has no matching OrderColumn constant.
    protected String runtimeSource;
    // Only time is marked required, and only in the schema. Without validation, a record lacking
    // it reads with time null.
    @XmlElement(required = true)
    protected String time;

    /**
     * Gets the value of the capacity property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCapacity() {
        return capacity;
    }

    /**
     * Sets the value of the capacity property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCapacity(String value) {
        this.capacity = value;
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
     * Gets the value of the inputFreq property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInputFreq() {
        return inputFreq;
    }

    /**
     * Sets the value of the inputFreq property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInputFreq(String value) {
        this.inputFreq = value;
    }

    /**
     * Gets the value of the inputVolt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInputVolt() {
        return inputVolt;
    }

    /**
     * Sets the value of the inputVolt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInputVolt(String value) {
        this.inputVolt = value;
    }

    /**
     * Gets the value of the bypassFreq property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBypassFreq() {
        return bypassFreq;
    }

    /**
     * Sets the value of the bypassFreq property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBypassFreq(String value) {
        this.bypassFreq = value;
    }

    /**
     * Gets the value of the bypassVolt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBypassVolt() {
        return bypassVolt;
    }

    /**
     * Sets the value of the bypassVolt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBypassVolt(String value) {
        this.bypassVolt = value;
    }

    /**
     * Gets the value of the load property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLoad() {
        return load;
    }

    /**
     * Sets the value of the load property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLoad(String value) {
        this.load = value;
    }

    /**
     * Gets the value of the outputFreq property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutputFreq() {
        return outputFreq;
    }

    /**
     * Sets the value of the outputFreq property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutputFreq(String value) {
        this.outputFreq = value;
    }

    /**
     * Gets the value of the outputVolt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutputVolt() {
        return outputVolt;
    }

    /**
     * Sets the value of the outputVolt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutputVolt(String value) {
        this.outputVolt = value;
    }

    /**
     * Gets the value of the runtime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRuntime() {
        return runtime;
    }

    /**
     * Sets the value of the runtime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRuntime(String value) {
        this.runtime = value;
    }

    /**
     * Gets the value of the runtimeSource property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRuntimeSource() {
        return runtimeSource;
    }

    /**
     * Sets the value of the runtimeSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRuntimeSource(String value) {
        this.runtimeSource = value;
    }

    /**
     * Gets the value of the time property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTime() {
        return time;
    }

    /**
     * Sets the value of the time property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTime(String value) {
        this.time = value;
    }

}
