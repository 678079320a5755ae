/*
 * A settable value with its metadata, all held as attributes: the current value, a configurable
 * flag and the list of accepted values.
 */
package com.alroza.ppbe.core.xml.facility.ups.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferThreshold")
public class TransferThreshold {
	
    /**
     * A List on an attribute is written as one space-separated attribute value, so for example 220
     * 230 240 yields three entries.
     */
    @XmlAttribute
    protected List<Integer> acceptList;
    @XmlAttribute
    protected Integer value;
    @XmlAttribute
    protected Boolean configurable;

    /**
     * Created lazily and never null. With no setter, callers fill the returned list directly.
     */
    public List<Integer> getAcceptList() {
        if (acceptList == null) {
            acceptList = new ArrayList<Integer>();
        }
        return this.acceptList;
    }

    public Integer getValue() {
        return value;
    }
    public void setValue(Integer value) {
        this.value = value;
    }

    public Boolean isConfigurable() {
        return configurable;
    }
    public void setConfigurable(Boolean configurable) {
        this.configurable = configurable;
    }

}
