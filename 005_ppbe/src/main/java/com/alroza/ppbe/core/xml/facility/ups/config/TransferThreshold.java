package com.alroza.ppbe.core.xml.facility.ups.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * A threshold value with its accepted values and whether it is configurable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferThreshold")
public class TransferThreshold {

    @XmlAttribute
    protected List<Integer> acceptList;
    /**
     * All three properties are attributes, so a threshold element carries no child elements or
     * text. Absent attributes leave value and configurable null.
     */
    @XmlAttribute
    protected Integer value;
    @XmlAttribute
    protected Boolean configurable;

    /**
     * Gets the value of the acceptList property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the acceptList property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAcceptList().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Integer }
     */
    public List<Integer> getAcceptList() {
        // Lazy creation means the list is never returned as null. With no setter, callers change
        // the accepted values through the returned list, and those changes are kept in this
        // object.
        if ( acceptList == null ) {
            acceptList = new ArrayList<Integer>();
        }
        return this.acceptList;
    }

    /**
     * Gets the value of the value property.
     *
     * @returnpossible object is
     * {@link Integer }
     */
    public Integer getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * @param value
     * allowed object is
     * {@link Integer }
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    /**
     * Gets the value of the configurable property.
     *
     * @returnpossible object is
     * {@link Boolean }
     */
    public Boolean isConfigurable() {
        return configurable;
    }

    /**
     * Sets the value of the configurable property.
     * @param value
     * allowed object is
     * {@link Boolean }
     */
    public void setConfigurable(Boolean value) {
        this.configurable = value;
    }

}
