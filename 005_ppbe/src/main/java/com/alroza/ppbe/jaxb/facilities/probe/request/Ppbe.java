/*
 * JAXB-mapped model of a ppbe root element holding one required probe child. That child carries an
 * optional facility_addr string, an optional facility_identity integer and a required action
 * attribute. Field access is used, so the annotated fields rather than the getters and setters
 * drive binding, and propOrder fixes the element order.
 */
package com.alroza.ppbe.jaxb.facilities.probe.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "probe" })
@XmlRootElement(name = "ppbe")
public class Ppbe {

	@XmlElement(required = true)
	protected Probe probe;

	public Probe getProbe() {
		return probe;
	}

	public void setProbe(Probe value) {
		this.probe = value;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "facilityAddr", "facilityIdentity" })
	public static class Probe {

		@XmlElement(name = "facility_addr")
		protected String facilityAddr;
		// Integer rather than int, so a document without facility_identity leaves this null
		// instead of 0.
		@XmlElement(name = "facility_identity")
		protected Integer facilityIdentity;
		@XmlAttribute(required = true)
		protected String action;

		public String getFacilityAddr() {
			return facilityAddr;
		}

		public void setFacilityAddr(String value) {
			this.facilityAddr = value;
		}

		public Integer getFacilityIdentity() {
			return facilityIdentity;
		}

		public void setFacilityIdentity(Integer value) {
			this.facilityIdentity = value;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String value) {
			this.action = value;
		}

	}

}
