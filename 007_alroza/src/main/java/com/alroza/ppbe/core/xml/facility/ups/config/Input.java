/*
 * Input section of a UPS configuration: six threshold settings, high and low limits for transfer
 * voltage, bypass voltage and transfer frequency, each bound by JAXB to a child element of the
 * same name.
 */
package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder lets the six elements come in any order, and any element not given leaves
 * its field null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Input", propOrder = {})
public class Input {

    // Each limit reuses TransferThreshold, so besides a value it can carry a list of accepted
    // values and a configurable flag.
    protected TransferThreshold highTransferVoltage;
    protected TransferThreshold lowTransferVoltage;
    protected TransferThreshold highBypassVoltage;
    protected TransferThreshold lowBypassVoltage;
    protected TransferThreshold highTransferFrequency;
    protected TransferThreshold lowTransferFrequency;

    // Returns the held object itself, so edits made through it change this Input's state.
    public TransferThreshold getHighTransferVoltage() {
        return highTransferVoltage;
    }
    public void setHighTransferVoltage(TransferThreshold highTransferVoltage) {
        this.highTransferVoltage = highTransferVoltage;
    }

    public TransferThreshold getLowTransferVoltage() {
        return lowTransferVoltage;
    }
    public void setLowTransferVoltage(TransferThreshold lowTransferVoltage) {
        this.lowTransferVoltage = lowTransferVoltage;
    }

    public TransferThreshold getHighBypassVoltage() {
        return highBypassVoltage;
    }
    public void setHighBypassVoltage(TransferThreshold highBypassVoltage) {
        this.highBypassVoltage = highBypassVoltage;
    }

    public TransferThreshold getLowBypassVoltage() {
        return lowBypassVoltage;
    }
    public void setLowBypassVoltage(TransferThreshold lowBypassVoltage) {
        this.lowBypassVoltage = lowBypassVoltage;
    }

    public TransferThreshold getHighTransferFrequency() {
        return highTransferFrequency;
    }
    public void setHighTransferFrequency(TransferThreshold highTransferFrequency) {
        this.highTransferFrequency = highTransferFrequency;
    }

    public TransferThreshold getLowTransferFrequency() {
        return lowTransferFrequency;
    }
    public void setLowTransferFrequency(TransferThreshold lowTransferFrequency) {
        this.lowTransferFrequency = lowTransferFrequency;
    }

}
