package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import com.alroza.ppbe.slave.core.xml.facility.ups.spec.PDU;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This data object stores the basic information of the assigned
 * power facility except the information related to power equipment lists. 
 *  
 * <p>
 * What does it include:
 * <ul>
 * <li>sub-element: <code>{@link Figure}</code></li>
 * <li>sub-element: <code>{@link Characteristic}</code></li>
 * <li>sub-element: <code>{@link Host}</code></li>
 * <li>sub-element: An array of <code>{@link PDU}</code></li>
 * <li>sub-element: <code>{@link Network}</code></li>
 * <li>XML attribute: {@link Spec#facilityId}</li>
 * </ul>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Spec", propOrder = {})
@XmlRootElement(name="spec")
public class Spec {
	
	/** Power facility's figure information */
	protected Figure figure;
	
	/** Power facility's hardware characteristic information. */
	protected Characteristic characteristic;
	
	/** Power facility's information of the assigned host feature */
	protected Host host;
	
	/** Power facility's information of the assigned PDU features */
	protected ArrayList<PDU> pdus;
	
	/** Power facility's information of the assigned network feature */
	protected Network network;
	
	
    /** Power facility identifier */
	@XmlAttribute(required = true)
    protected int facilityId;
    

	/**
     * Gets the value of the {@link #figure} property.
     * 
     * @return A possible object is {@link Figure }
     */
	public Figure getFigure() {
		// JAXB binds the fields directly (FIELD access), so logic added to these accessors is not
		// run when this object is marshalled or unmarshalled.
		return figure;
	}

	/**
     * Sets the value of the <code>{@link #figure}</code> property.
     * 
     * @param value An <code>{@link Figure}</code> object
     */	
	public void setFigure(Figure value) {
		// A null figure leaves the figure element out when this object is marshalled.
		this.figure = value;
	}
	
	/**
     * Gets the value of the <code>{@link #characteristic}</code> property.
     * 
     * @return A possible object is {@link Characteristic }
     */
	public Characteristic getCharacteristic() {
		return characteristic;
	}
	
	/**
     * Sets the value of the <code>{@link #characteristic}</code> property.
     * 
     * @param value A {@link Characteristic} object
     */
	public void setCharacteristic(Characteristic value) {
		this.characteristic = value;
	}
	
	/**
     * Gets the value of the <code>{@link #host}</code> property.
     * 
     * @return A possible object is {@link Host }
     */
	public Host getHost() {
		return host;
	}
	
	/**
     * Sets the value of the <code>{@link #host}</code> property.
     * 
     * @param value A {@link Host} object
     */
	public void setHost(Host value) {
		this.host = value;
	}
	
	/**
     * Gets a list of <code>{@link PDU}</code>.
     * 
     * @return Gets a possible array object is list of {@link PDU }
     */
	public ArrayList<PDU> getPdus() {
		// Returns the stored list or null. Unlike Equipments.getEquipment, no empty list is
		// created, so callers must check for null.
		return pdus;
	}
	
	/**
     * Sets the value of the <code>{@link #pdus}</code> property
     * 
     * @param values A possible array object is list of {@link PDU }
     */
	public void setPdus(ArrayList<PDU> values) {
		// Keeps the caller's list instance rather than a copy, so later changes to that list show
		// up here and in marshalled output.
		this.pdus = values;
	}
	
	/**
     * Gets the value of the <code>{@link #network}</code> property.
     * 
     * @return A possible object is {@link Network }
     */
	public Network getNetwork() {
		return network;
	}

	/**
     * Sets the value of the <code>{@link #network}</code> property.
     * 
     * @param value A {@link Network} object
     */
	public void setNetwork(Network value) {
		this.network = value;
	}

	/**
     * Gets the value of the <code>{@link #facilityId}</code> property.
     * 
     * @return An <code>int</code> facility ID of this power facility
	 */
	public int getFacilityId() {
		// The field is a primitive int, so this returns 0 when neither the setter nor
		// unmarshalling has set it.
		return facilityId;
	}

	/**
	 * Sets the value of the {@link #facilityId} property.
	 * 
	 * @param value An <code>int</code> facility ID of this power facility
	 */
	public void setFacilityId(int value) {
		this.facilityId = value;
	}

}
