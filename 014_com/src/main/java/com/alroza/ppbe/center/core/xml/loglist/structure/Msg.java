package com.alroza.ppbe.center.core.xml.loglist.structure;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Msg complex type. The message of one target of a log entry, at the same index as
 * its target.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Msg", propOrder = {"value"})
public class Msg {

	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
