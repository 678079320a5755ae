package com.alroza.ppbe.center.core.xml.loglist.event;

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
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LogList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}logs" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="totalProperty" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogList", propOrder = { "logs" })
@XmlRootElement(name = "logList")
public class LogList {

	// Null until getLogs runs or JAXB fills it. An empty or null list writes no logs elements,
	// which the schema allows.
	protected List<Log> logs;
	@XmlAttribute
	protected Integer totalProperty;

	/**
	 * Gets the value of the logs property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the logs property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLogs().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Log }
	 * 
	 * 
	 */
	public List<Log> getLogs() {
		if (logs == null) {
			logs = new ArrayList<Log>();
		}
		return this.logs;
	}

	/**
	 * Gets the value of the totalProperty property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public int getTotalProperty() {
		// An absent attribute reads as 0, so callers cannot tell a missing total from a real 0.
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
		// Passing null drops the totalProperty attribute from the output; the getter then reports
		// 0.
		this.totalProperty = value;
	}

}
