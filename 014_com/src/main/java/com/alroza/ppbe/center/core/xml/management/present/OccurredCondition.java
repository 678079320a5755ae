package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OccurredCondition complex type. A condition shown in a node description: its
 * message and when it occurred, as epoch milliseconds.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OccurredCondition", propOrder = {"name", "time"})
public class OccurredCondition {

	protected String name;
	protected long time;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long value) {
		this.time = value;
	}
}
