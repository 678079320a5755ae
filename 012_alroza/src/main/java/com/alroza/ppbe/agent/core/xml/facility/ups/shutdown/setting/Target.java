/*
 * Binds the target root element, which carries a required facilityId attribute; being a primitive
 * int, facilityId reads 0 if the attribute never set it.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Target")
@XmlRootElement(name = "target")
public class Target {
	@XmlAttribute(required = true)
	protected int facilityId;

	public int getFacilityId() {
		return this.facilityId;
	}

	public void setFacilityId(int facilityId) {
		this.facilityId = facilityId;
	}
}
