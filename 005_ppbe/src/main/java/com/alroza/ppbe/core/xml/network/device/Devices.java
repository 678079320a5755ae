package com.alroza.ppbe.core.xml.network.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Devices complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Devices", propOrder = {
        "state",
        "device",
        "update"
})
@XmlRootElement(name = "devices")
public class Devices {

    // state is required. Marshalled order is state, then each device element, then each update
    // element.
    @XmlElement(required = true)
    protected State state;
    // Both lists stay null until unmarshalling fills them or a getter creates them. Code that
    // reads the fields directly must handle null.
    protected List<Device> device;
    protected List<Update> update;

    /**
     * Gets the value of the state property.
     *
     * @return possible object is {@link State }
     */
    public State getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     *
     * @param value allowed object is {@link State }
     */
    public void setState(State value) {
        this.state = value;
    }

    /**
     * Gets the value of the device property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the device property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDevice().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Device }
     */
    public List<Device> getDevice() {
        // Lazy creation means the getter never returns null. An empty list marshals as no device
        // elements.
        if (device == null) {
            device = new ArrayList<Device>();
        }
        return this.device;
    }

    /**
     * Gets the value of the update property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the update property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUpdate().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Update }
     */
    public List<Update> getUpdate() {
        // Same lazy creation as getDevice. The returned list is the live field, not a copy.
        if (update == null) {
            update = new ArrayList<Update>();
        }
        return this.update;
    }

}
