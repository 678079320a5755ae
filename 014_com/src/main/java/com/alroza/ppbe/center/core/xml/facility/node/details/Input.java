/*
 * Input reading for node details: a required InputState plus nullable Float measurements for
 * voltage and frequency, with P2 and P3 variants and two atsVolt values. Readings that are not set
 * stay null and therefore produce no element when marshalled.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import com.alroza.ppbe.center.core.xml.facility.structure.InputState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Input", propOrder = {"state", "volt", "voltP2", "voltP3", "freq", "freqP2", "freqP3", "atsVolt1", "atsVolt2"})
public class Input {
    // Marked required, while every reading below is optional.
    @XmlElement(required = true)
    protected InputState state;
    // Boxed Float rather than float, so a reading that was never set is null and can be told apart
    // from a measured 0.
    protected Float volt;
    protected Float voltP2;
    protected Float voltP3;
    protected Float freq;
    protected Float freqP2;
    protected Float freqP3;
    protected Float atsVolt1;
    protected Float atsVolt2;

    // Sets every reading to null, the same as the Java default for reference fields. Callers then
    // set only the readings they have.
    public Input() {
        volt = null;
        voltP2 = null;
        voltP3 = null;
        freq = null;
        freqP2 = null;
        freqP3 = null;
        atsVolt1 = null;
        atsVolt2 = null;
    }

    public InputState getState() {
        return this.state;
    }

    public void setState(InputState value) {
        this.state = value;
    }

    // Returns null when the reading was not set, so callers must check for null before unboxing to
    // float.
    public Float getVolt() {
        return this.volt;
    }

    public void setVolt(Float value) {
        this.volt = value;
    }

    public Float getVoltP2() {
        return this.voltP2;
    }

    public void setVoltP2(Float value) {
        this.voltP2 = value;
    }

    public Float getVoltP3() {
        return this.voltP3;
    }

    public void setVoltP3(Float value) {
        this.voltP3 = value;
    }

    public Float getFreq() {
        return this.freq;
    }

    public void setFreq(Float value) {
        this.freq = value;
    }

    public Float getFreqP2() {
        return this.freqP2;
    }

    public void setFreqP2(Float value) {
        this.freqP2 = value;
    }

    public Float getFreqP3() {
        return this.freqP3;
    }

    public void setFreqP3(Float value) {
        this.freqP3 = value;
    }

    public Float getAtsVolt1() {
        return this.atsVolt1;
    }

    public void setAtsVolt1(Float value) {
        this.atsVolt1 = value;
    }

    public Float getAtsVolt2() {
        return this.atsVolt2;
    }

    public void setAtsVolt2(Float value) {
        this.atsVolt2 = value;
    }
}
