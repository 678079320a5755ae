package com.alroza.ppbe.agent.core.xml.power.equip;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Equipments", propOrder = {
		"equipment",
		"outletImage"
})
@XmlRootElement(name = "equipments")
public class Equipments {

	// No wrapper element: each entry is written as a repeated equipment or outletImage element,
	// all equipment entries before the outlet images as propOrder sets.
	protected List<Equipment> equipment;
	protected List<OutletImage> outletImage;

	@XmlAttribute
	protected Boolean multipleNCL;

	@XmlAttribute
	protected Boolean multipleBankType;

	@XmlAttribute
	protected Boolean surgeSupport;

	@XmlAttribute
	protected Integer pduId;

	/**
	 * Gets the equipment list, creating it if needed.
	 */
	public List<Equipment> getEquipment() {
		// Never returns null. The returned list is live and there is no setter, so callers fill
		// this object by adding to it.
		if (equipment == null) {
			equipment = new ArrayList<Equipment>();
		}
		return equipment;
	}

	public List<OutletImage> getOutletImage() {
		if (outletImage == null) {
			outletImage = new ArrayList<OutletImage>();
		}
		return outletImage;
	}

	/**
	 * Gets the value of the multipleNCL property.
	 *
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean isMultipleNCL() {
		return multipleNCL;
	}

	/**
	 * Sets the value of the multipleNCL property.
	 *
	 * @param value
	 *            allowed object is {@link Boolean }
	 *
	 */
	public void setMultipleNCL(Boolean value) {
		this.multipleNCL = value;
	}

	/**
	 * Gets the value of the multipleBankType property.
	 *
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean isMultipleBankType() {
		return multipleBankType;
	}

	/**
	 * Sets the value of the multipleBankType property.
	 *
	 * @param value
	 *            allowed object is {@link Boolean }
	 *
	 */
	public void setMultipleBankType(Boolean value) {
		this.multipleBankType = value;
	}

	/**
	 * Gets the value of the surgeSupport property.
	 *
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean isSurgeSupport() {
		return surgeSupport;
	}

	/**
	 * Sets the value of the surgeSupport property.
	 *
	 * @param value
	 *            allowed object is {@link Boolean }
	 *
	 */
	public void setSurgeSupport(Boolean value) {
		this.surgeSupport = value;
	}

	public Integer getPduId() {
		return pduId;
	}

	public void setPduId(Integer pduId) {
		this.pduId = pduId;
	}
}
