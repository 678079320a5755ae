package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * It's about ups.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Ups", propOrder = {
    "state",
    "inputVolt",
    "inputVoltP2",
    "inputVoltP3",
    "outputVolt",
    "outputVoltP2",
    "outputVoltP3",
    "modularUPS"
})
public class Ups {

    /**
     * State.
     * 
     */
    @XmlElement(required = true)
    protected UpsState state;
    /**
     * Input voltage.
     * 
     */
    protected Float inputVolt = null;
    /**
     * Input voltage connected to phase 2.
     * 
     */
    protected Float inputVoltP2 = null;
    /**
     * Input voltage connected to phase 3.
     * 
     */
    protected Float inputVoltP3 = null;
    /**
     * Output voltage.
     * 
     */
    protected Float outputVolt = null;
    /**
     * Output voltage connected to phase 2.
     * 
     */
    protected Float outputVoltP2 = null;
    /**
     * Output voltage connected to phase 3.
     * 
     */
    protected Float outputVoltP3 = null;
    /**
     * Modular UPS.
     * 
     */
    protected boolean modularUPS;

    /**
     * Get state.
     * 
     * @return
     *     possible object is
     *     {@link UpsState }
     *     
     */
    public UpsState getState() {
        // State is marked required in the schema, but it is null until setState is called.
        // Elements are written in propOrder, so field changes need a matching propOrder edit.
        return state;
    }

    /**
     * Set state.
     * 
     * @param value
     *     allowed object is
     *     {@link UpsState }
     *     
     */
    public void setState(UpsState value) {
        this.state = value;
    }

    /**
     * Get input voltage.
     * 
     */
    public Float getInputVolt() {
        // Voltages are boxed Floats that start as null. A null voltage is left out of the XML
        // rather than written as 0.
        return inputVolt;
    }

    /**
     * Set input voltage.
     * 
     */
    public void setInputVolt(Float value) {
        this.inputVolt = value;
    }

    /**
     * Get inputVoltP2.
     * 
     */
    public Float getInputVoltP2() {
        // The per-phase voltages have no default. An unset phase produces no element.
        return inputVoltP2;
    }

    /**
     * Set inputVoltP2.
     * 
     */
    public void setInputVoltP2(Float value) {
        this.inputVoltP2 = value;
    }

    /**
     * Get inputVoltP3.
     * 
     */
    public Float getInputVoltP3() {
        return inputVoltP3;
    }

    /**
     * Set inputVoltP3.
     * 
     */
    public void setInputVoltP3(Float value) {
        this.inputVoltP3 = value;
    }
    
    /**
     * Get output voltage.
     * 
     */
    public Float getOutputVolt() {
        return outputVolt;
    }

    /**
     * Set output voltage.
     * 
     */
    public void setOutputVolt(Float value) {
        this.outputVolt = value;
    }

    /**
     * Get outputVoltP2.
     * 
     */
    public Float getOutputVoltP2() {
        return outputVoltP2;
    }

    /**
     * Set outputVoltP2.
     * 
     */
    public void setOutputVoltP2(Float value) {
        this.outputVoltP2 = value;
    }

    /**
     * Get outputVoltP3.
     * 
     */
    public Float getOutputVoltP3() {
        return outputVoltP3;
    }

    /**
     * Set outputVoltP3.
     * 
     */
    public void setOutputVoltP3(Float value) {
        this.outputVoltP3 = value;
    }

    /**
     * Get modularUPS.
     * 
     */
    public boolean isModularUPS() {
        // A primitive, so it defaults to false and is always written. The element is named
        // modularUPS after the field.
        return modularUPS;
    }

    /**
     * Set modularUPS.
     * 
     */
    public void setModularUPS(boolean value) {
        this.modularUPS = value;
    }

}
