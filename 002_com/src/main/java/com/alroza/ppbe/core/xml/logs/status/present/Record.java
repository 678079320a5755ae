/*
 * One entry inside Logs, bound field by field as child elements in any order. Measurements are
 * kept as raw strings, so no number parsing or unit handling happens during binding, and only time
 * is marked required.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Record", propOrder = {})
public class Record {

    // Strings bound as text content; a null field is left out of the output rather than written as
    // an empty element.
    protected String capacity;
    // The only primitive field: a missing id element unmarshals as 0, and a value is always
    // written when marshalling.
    protected int id;
    protected String inputFreq;
    protected String inputVolt;
    protected String load;
    protected String outputFreq;
    protected String outputVolt;
    protected String runtime;
    protected String runtimeSource;
    // required affects schema output only; the default unmarshaller leaves time null if the
    // element is missing.
    @XmlElement(required = true)
    protected String time;

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String value) {
        this.capacity = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getInputFreq() {
        return inputFreq;
    }

    public void setInputFreq(String value) {
        this.inputFreq = value;
    }

    public String getInputVolt() {
        return inputVolt;
    }

    public void setInputVolt(String value) {
        this.inputVolt = value;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String value) {
        this.load = value;
    }

    public String getOutputFreq() {
        return outputFreq;
    }

    public void setOutputFreq(String value) {
        this.outputFreq = value;
    }

    public String getOutputVolt() {
        return outputVolt;
    }

    public void setOutputVolt(String value) {
        this.outputVolt = value;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String value) {
        this.runtime = value;
    }

    public String getRuntimeSource() {
        return runtimeSource;
    }

    public void setRuntimeSource(String value) {
        this.runtimeSource = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String value) {
        this.time = value;
    }

}
