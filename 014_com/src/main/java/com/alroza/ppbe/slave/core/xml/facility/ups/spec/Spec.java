package com.alroza.ppbe.slave.core.xml.facility.ups.spec;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Spec complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Spec", propOrder = {})
@XmlRootElement(name = "spec")
public class Spec
{

	// With FIELD access these fields are bound directly and the accessors play no part in binding.
	// The empty propOrder leaves the child elements unordered. Element fields not sent in the XML
	// stay null.
	protected Figure figure;
	protected Characteristic characteristic;
	protected Host host;
	// Each PDU is its own repeated "pdus" element, with no wrapper element. The getter returns
	// this live list, or null, and never an empty default.
	protected ArrayList<PDU> pdus;
	protected Network network;
	// facilityId is a primitive int, so an object whose value was never set holds 0 rather than
	// null.
	@XmlAttribute(required = true)
	protected int facilityId;

	/**
	 * Gets the value of the figure property.
	 * 
	 * @return possible object is {@link Figure }
	 * 
	 */
	public Figure getFigure()
	{
		return figure;
	}

	/**
	 * Sets the value of the figure property.
	 * 
	 * @param value
	 *            allowed object is {@link Figure }
	 * 
	 */
	public void setFigure(Figure value)
	{
		this.figure = value;
	}

	/**
	 * Gets the value of the characteristic property.
	 * 
	 * @return possible object is {@link Characteristic }
	 * 
	 */
	public Characteristic getCharacteristic()
	{
		return characteristic;
	}

	/**
	 * Sets the value of the characteristic property.
	 * 
	 * @param value
	 *            allowed object is {@link Characteristic }
	 * 
	 */
	public void setCharacteristic(Characteristic value)
	{
		this.characteristic = value;
	}

	/**
	 * Gets the value of the host property.
	 * 
	 * @return possible object is {@link Host }
	 * 
	 */
	public Host getHost()
	{
		return host;
	}

	/**
	 * Sets the value of the host property.
	 * 
	 * @param value
	 *            allowed object is {@link Host }
	 * 
	 */
	public void setHost(Host value)
	{
		this.host = value;
	}

	/**
	 * Gets the value of the pdus property.
	 * 
	 * @return possible object is a list of {@link PDU }
	 * 
	 */
	public ArrayList<PDU> getPdus()
	{
		return pdus;
	}

	/**
	 * Sets the value of the pdus property.
	 * 
	 * @param value
	 *            allowed object is a list of {@link PDU }
	 * 
	 */
	public void setPdus(ArrayList<PDU> value)
	{
		this.pdus = value;
	}

	/**
	 * Gets the value of the network property.
	 * 
	 * @return possible object is {@link Network }
	 * 
	 */
	public Network getNetwork()
	{
		return network;
	}

	/**
	 * Sets the value of the network property.
	 * 
	 * @param value
	 *            allowed object is {@link Network }
	 * 
	 */
	public void setNetwork(Network value)
	{
		this.network = value;
	}

	/**
	 * Gets the value of the facilityId property.
	 * 
	 */
	public int getFacilityId()
	{
		return facilityId;
	}

	/**
	 * Sets the value of the facilityId property.
	 * 
	 */
	public void setFacilityId(int value)
	{
		this.facilityId = value;
	}

}
