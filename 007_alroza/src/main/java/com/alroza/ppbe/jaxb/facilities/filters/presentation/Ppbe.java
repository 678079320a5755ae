package com.alroza.ppbe.jaxb.facilities.filters.presentation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Root ppbe with one required facility_filter element: the tags a facility view is filtered by and
 * whether slaves and equipment are shown.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "facilityFilter" })
@XmlRootElement(name = "ppbe")
public class Ppbe {

	@XmlElement(name = "facility_filter", required = true)
	protected FacilityFilter facilityFilter;

	public FacilityFilter getFacilityFilter() {
		return facilityFilter;
	}

	public void setFacilityFilter(FacilityFilter value) {
		this.facilityFilter = value;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "tags", "showSlave", "showEquipment" })
	public static class FacilityFilter {

		protected Tags tags;
		@XmlElement(name = "show_slave")
		protected ShowSlave showSlave;
		@XmlElement(name = "show_equipment")
		protected ShowEquipment showEquipment;

		public Tags getTags() {
			return tags;
		}

		public void setTags(Tags value) {
			this.tags = value;
		}

		public ShowSlave getShowSlave() {
			return showSlave;
		}

		public void setShowSlave(ShowSlave value) {
			this.showSlave = value;
		}

		public ShowEquipment getShowEquipment() {
			return showEquipment;
		}

		public void setShowEquipment(ShowEquipment value) {
			this.showEquipment = value;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "tag" })
		public static class Tags {

			protected List<Tag> tag;

			// The live list: callers add to it, there is no setter.
			public List<Tag> getTag() {
				if (tag == null) {
					tag = new ArrayList<Tag>();
				}
				return this.tag;
			}

			/** One tag name, as the element's text. */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "value" })
			public static class Tag {

				@XmlValue
				protected String value;

				public String getValue() {
					return value;
				}

				public void setValue(String value) {
					this.value = value;
				}
			}
		}

		/** The required boolean value attribute says whether slaves are shown. */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ShowSlave {

			@XmlAttribute(required = true)
			protected boolean value;

			public boolean isValue() {
				return value;
			}

			public void setValue(boolean value) {
				this.value = value;
			}
		}

		/** The required boolean value attribute says whether equipment is shown. */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ShowEquipment {

			@XmlAttribute(required = true)
			protected boolean value;

			public boolean isValue() {
				return value;
			}

			public void setValue(boolean value) {
				this.value = value;
			}
		}
	}
}
