/*
 * XML enum of query categories. Each constant carries a lowercase XML value that differs from its
 * Java name. value and fromValue convert between a constant and that XML string, so the lowercase
 * form is what appears in documents.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "QueryType")
@XmlEnum
public enum QueryType {

	@XmlEnumValue("type_ups")
	TYPE_UPS("type_ups"), @XmlEnumValue("type_pdu")
	TYPE_PDU("type_pdu"), @XmlEnumValue("type_ats")
	TYPE_ATS("type_ats"), @XmlEnumValue("type_equipment")
	TYPE_EQUIPMENT("type_equipment"), @XmlEnumValue("type_client")
	TYPE_CLIENT("type_client"), @XmlEnumValue("type_agent")
	TYPE_AGENT("type_agent"), @XmlEnumValue("type_pdu_load")
	TYPE_PDU_LOAD("type_pdu_load"), @XmlEnumValue("type_utility")
	TYPE_UTILITY("type_utility"), @XmlEnumValue("type_group")
	TYPE_GROUP("type_group"), @XmlEnumValue("type_empty")
	TYPE_EMPTY("type_empty"), @XmlEnumValue("type_ats_load")
	TYPE_ATS_LOAD("type_ats_load"), @XmlEnumValue("type_vcenter")
	TYPE_VCENTER("type_vcenter"), @XmlEnumValue("type_esx")
	TYPE_ESX("type_esx"), @XmlEnumValue("type_vm")
	TYPE_VM("type_vm");
	private final String value;

	QueryType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	public static QueryType fromValue(String v) {
		// Linear scan with a case-sensitive match: "type_ups" resolves to TYPE_UPS, while
		// "TYPE_UPS" does not match.
		for (QueryType c : QueryType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Null or unknown input reaches this throw, because equals returns false for null; the
		// message is the rejected input.
		throw new IllegalArgumentException(v);
	}

}
