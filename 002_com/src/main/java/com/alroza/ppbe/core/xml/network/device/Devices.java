package com.alroza.ppbe.core.xml.network.device;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Devices complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Devices">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}state"/>
 *         &lt;element ref="{}device" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}update" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Devices", propOrder = { "state", "device", "update" })
@XmlRootElement(name = "devices")
public class Devices {

	// Required by the schema, but nothing here fills it in, so callers must set state before
	// marshalling. Elements are written in propOrder: state, then every device, then every update.
	@XmlElement(required = true)
	protected State state;
	// Stays null until first read through getDevice. Unmarshalling input with no device elements
	// can also leave it null.
	protected List<Device> device;
	// Handled the same way as device; null only until getUpdate is first called.
	protected List<Update> update;

	/**
	 * Gets the value of the state property.
	 * 
	 * @return possible object is {@link State }
	 * 
	 */
	public State getState() {
		return state;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *            allowed object is {@link State }
	 * 
	 */
	public void setState(State value) {
		this.state = value;
	}

	/**
	 * Gets the value of the device property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the device property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDevice().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Device }
	 * 
	 * 
	 */
	public List<Device> getDevice() {
		// Created lazily, so callers never see null. An empty list marshals as no device elements
		// at all.
		if (device == null) {
			device = new ArrayList<Device>();
		}
		return this.device;
	}

	/**
	 * Gets the value of the update property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the update property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUpdate().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Update }
	 * 
	 * 
	 */
	public List<Update> getUpdate() {
		// Created lazily, so callers never see null. An empty list marshals as no update elements.
		if (update == null) {
			update = new ArrayList<Update>();
		}
		return this.update;
	}

}
