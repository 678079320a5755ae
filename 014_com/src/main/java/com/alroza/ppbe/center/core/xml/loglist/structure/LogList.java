package com.alroza.ppbe.center.core.xml.loglist.structure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LogList complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "logList")
@XmlType(name = "LogList", propOrder = { "logs" })
public class LogList {

	// Integer rather than int so a missing attribute stays null. getTotalProperty() reports null
	// as 0, so a missing attribute and an explicit 0 look the same to callers.
	@XmlAttribute(name = "totalProperty")
	protected Integer totalProperty;

	// With no wrapper annotation each entry is written as its own "logs" element, in list order. A
	// null or empty list writes no elements.
	protected List<Log> logs;

	/**
	 * Gets the value of the logs property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the logs property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLogs().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Log }
	 * 
	 * 
	 */
	public List<Log> getLogs() {
		// Created on first access so callers can add to the result directly. This getter never
		// returns null.
		if (logs == null) {
			logs = new ArrayList<Log>();
		}
		return this.logs;
	}

	/**
	 * Gets the value of the totalProperty property, or 0 if it is not set.
	 * 
	 */
	public int getTotalProperty() {
		if (totalProperty == null) {
			return 0;
		} else {
			return totalProperty;
		}
	}

	/**
	 * Sets the value of the totalProperty property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setTotalProperty(Integer value) {
		this.totalProperty = value;
	}

}
