/*
 * JAXB type holding one count per Status level, in the same order as that enum's constants. Every
 * count is a boxed Integer, so a level with no count set is omitted rather than written as zero.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusStatistics", propOrder = { "normal", "severe", "warning", "untouched" })
public class StatusStatistics {

	// Each field mirrors a Status constant: normal, severe, warning, untouched.
	protected Integer normal;
	protected Integer severe;
	protected Integer warning;
	protected Integer untouched;

	public Integer getNormal() {
		return normal;
	}

	public void setNormal(Integer value) {
		this.normal = value;
	}

	public Integer getSevere() {
		return severe;
	}

	public void setSevere(Integer value) {
		this.severe = value;
	}

	public Integer getWarning() {
		return warning;
	}

	public void setWarning(Integer value) {
		this.warning = value;
	}

	public Integer getUntouched() {
		return untouched;
	}

	public void setUntouched(Integer value) {
		this.untouched = value;
	}

}
