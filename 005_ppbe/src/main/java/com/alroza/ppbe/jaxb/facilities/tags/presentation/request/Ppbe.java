/*
 * JAXB-mapped model of a ppbe root element with one required tag_filter child holding a single
 * facility_identity integer, bound through its annotated fields.
 */
package com.alroza.ppbe.jaxb.facilities.tags.presentation.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "tagFilter" })
@XmlRootElement(name = "ppbe")
public class Ppbe {

	@XmlElement(name = "tag_filter", required = true)
	protected TagFilter tagFilter;

	public TagFilter getTagFilter() {
		return tagFilter;
	}

	public void setTagFilter(TagFilter value) {
		this.tagFilter = value;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "facilityIdentity" })
	public static class TagFilter {

		@XmlElement(name = "facility_identity")
		protected int facilityIdentity;

		public int getFacilityIdentity() {
			return facilityIdentity;
		}

		public void setFacilityIdentity(int value) {
			this.facilityIdentity = value;
		}
	}
}
