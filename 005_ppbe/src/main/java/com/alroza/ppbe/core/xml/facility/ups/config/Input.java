package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * The configuration of UPS input.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Input", propOrder = {
})
public class Input {

    // Each threshold is a child element named after its field, with its data held in attributes.
    // The empty propOrder lets the six elements come in any order, and a missing element leaves
    // its field null.
    protected TransferThreshold highTransferVoltage;
    protected TransferThreshold lowTransferVoltage;
    // A setter stores the reference it is given. Passing one TransferThreshold to two setters
    // makes both fields share, and change together with, the same object.
    protected TransferThreshold highBypassVoltage;
    protected TransferThreshold lowBypassVoltage;
    protected TransferThreshold highTransferFrequency;
    protected TransferThreshold lowTransferFrequency;

    /**
     * Gets the value of the highTransferVoltage property.
     *
     * @returnpossible object is
     * {@link TransferThreshold }
     */
    public TransferThreshold getHighTransferVoltage() {
        // The stored object is returned, not a copy, so changes made through it show up in this
        // Input and in what it later marshals.
        return highTransferVoltage;
    }

    /**
     * Sets the value of the highTransferVoltage property.
     * @param value
     * allowed object is
     * {@link TransferThreshold }
     */
    public void setHighTransferVoltage(TransferThreshold value) {
        this.highTransferVoltage = value;
    }

    /**
     * Gets the value of the lowTransferVoltage property.
     *
     * @returnpossible object is
     * {@link TransferThreshold }
     */
    public TransferThreshold getLowTransferVoltage() {
        return lowTransferVoltage;
    }

    /**
     * Sets the value of the lowTransferVoltage property.
     * @param value
     * allowed object is
     * {@link TransferThreshold }
     */
    public void setLowTransferVoltage(TransferThreshold value) {
        this.lowTransferVoltage = value;
    }

    /**
     * Gets the value of the highBypassVoltage property.
     *
     * @returnpossible object is
     * {@link TransferThreshold }
     */
    public TransferThreshold getHighBypassVoltage() {
        return highBypassVoltage;
    }

    /**
     * Sets the value of the highBypassVoltage property.
     * @param value
     * allowed object is
     * {@link TransferThreshold }
     */
    public void setHighBypassVoltage(TransferThreshold value) {
        this.highBypassVoltage = value;
    }

    /**
     * Gets the value of the lowBypassVoltage property.
     *
     * @returnpossible object is
     * {@link TransferThreshold }
     */
    public TransferThreshold getLowBypassVoltage() {
        return lowBypassVoltage;
    }

    /**
     * Sets the value of the lowBypassVoltage property.
     * @param value
     * allowed object is
     * {@link TransferThreshold }
     */
    public void setLowBypassVoltage(TransferThreshold value) {
        this.lowBypassVoltage = value;
    }

    /**
     * Gets the value of the highTransferFrequency property.
     *
     * @returnpossible object is
     * {@link TransferThreshold }
     */
    public TransferThreshold getHighTransferFrequency() {
        return highTransferFrequency;
    }

    /**
     * Sets the value of the highTransferFrequency property.
     * @param value
     * allowed object is
     * {@link TransferThreshold }
     */
    public void setHighTransferFrequency(TransferThreshold value) {
        this.highTransferFrequency = value;
    }

    /**
     * Gets the value of the lowTransferFrequency property.
     *
     * @returnpossible object is
     * {@link TransferThreshold }
     */
    public TransferThreshold getLowTransferFrequency() {
        return lowTransferFrequency;
    }

    /**
     * Sets the value of the lowTransferFrequency property.
     * @param value
     * allowed object is
     * {@link TransferThreshold }
     */
    public void setLowTransferFrequency(TransferThreshold value) {
        this.lowTransferFrequency = value;
    }

}
