package com.alroza.ppbe.core.xml.facility.load.adjust;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LoadAdjust complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoadAdjust", propOrder = { "load" })
@XmlRootElement(name = "loadAdjust")
public class LoadAdjust {

	// Not marked required, so a null load omits the element on output. Reading a document without
	// it leaves this null.
	protected Load load;

	/**
	 * Gets the value of the load property.
	 * 
	 * @return possible object is {@link Load }
	 * 
	 */
	public Load getLoad() {
		return load;
	}

	/**
	 * Sets the value of the load property.
	 * 
	 * @param value
	 *            allowed object is {@link Load }
	 * 
	 */
	public void setLoad(Load value) {
		this.load = value;
	}

}
