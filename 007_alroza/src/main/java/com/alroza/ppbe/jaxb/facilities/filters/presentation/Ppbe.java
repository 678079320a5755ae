package com.alroza.ppbe.jaxb.facilities.filters.presentation;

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

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "tags", "showSlave", "showEquipment" })
	public static class FacilityFilter {

		protected Tags tags;
		@XmlElement(name = "show_slave")
		protected ShowSlave showSlave;
		@XmlElement(name = "show_equipment")
		protected ShowEquipment showEquipment;

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "tag" })
		public static class Tags {

			protected List<Tag> tag;

			/** One tag name, as the element's text. */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "value" })
			public static class Tag {

				@XmlValue
				protected String value;
			}
		}

		/** The required boolean value attribute says whether slaves are shown. */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ShowSlave {

			@XmlAttribute(required = true)
			protected boolean value;
		}

		/** The required boolean value attribute says whether equipment is shown. */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ShowEquipment {

			@XmlAttribute(required = true)
			protected boolean value;
		}
	}
}
