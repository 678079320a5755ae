/*
 * JAXB-mapped model of a ppbe root element with one required action child. That child carries a
 * facility_identity element, a required tag_name element and a required value attribute. Field
 * access binds the annotated fields, and propOrder writes facility_identity before tag_name.
 */
package com.alroza.ppbe.jaxb.facilities.tags.arrangement;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "action" })
@XmlRootElement(name = "ppbe")
public class Ppbe {

	@XmlElement(required = true)
	protected Action action;

	public Action getAction() {
		return action;
	}

	public void setAction(Action value) {
		this.action = value;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "facilityIdentity", "tagName" })
	public static class Action {

		@XmlElement(name = "facility_identity")
		protected int    facilityIdentity;
		@XmlElement(name = "tag_name", required = true)
		protected String tagName;
		@XmlAttribute(required = true)
		protected String value;

		public int getFacilityIdentity() {
			return facilityIdentity;
		}

		public void setFacilityIdentity(int value) {
			this.facilityIdentity = value;
		}

		public String getTagName() {
			return tagName;
		}

		public void setTagName(String value) {
			this.tagName = value;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
