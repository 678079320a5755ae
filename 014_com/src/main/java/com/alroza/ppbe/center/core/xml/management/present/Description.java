package com.alroza.ppbe.center.core.xml.management.present;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Description complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Description", propOrder = { "communicationFail", "severe",
		"warning", "normal" })
public class Description {

	// A single optional condition, unlike the three lists below. Element order is
	// communicationFail, severe, warning, normal, as fixed by propOrder.
	protected OccurredCondition communicationFail;
	// Each list entry is written as a repeated element named after its list, with no wrapper. An
	// empty list writes nothing, and readers see it the same as a missing list.
	protected List<OccurredCondition> severe;
	protected List<OccurredCondition> warning;
	protected List<OccurredCondition> normal;

	/**
	 * Gets the value of the communicationFail property.
	 * 
	 * @return possible object is {@link OccurredCondition }
	 * 
	 */
	public OccurredCondition getCommunicationFail() {
		return communicationFail;
	}

	/**
	 * Sets the value of the communicationFail property.
	 * 
	 * @param value
	 *            allowed object is {@link OccurredCondition }
	 * 
	 */
	public void setCommunicationFail(OccurredCondition value) {
		this.communicationFail = value;
	}

	/**
	 * Gets the value of the severe property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the severe property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSevere().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link OccurredCondition }
	 * 
	 * 
	 */
	public List<OccurredCondition> getSevere() {
		// Created on first access. Even a document with no severe elements yields an empty list
		// here, never null.
		if (severe == null) {
			severe = new ArrayList<OccurredCondition>();
		}
		return this.severe;
	}

	/**
	 * Gets the value of the warning property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the warning property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getWarning().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link OccurredCondition }
	 * 
	 * 
	 */
	public List<OccurredCondition> getWarning() {
		// Same lazy creation as getSevere().
		if (warning == null) {
			warning = new ArrayList<OccurredCondition>();
		}
		return this.warning;
	}

	/**
	 * Gets the value of the normal property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the normal property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getNormal().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link OccurredCondition }
	 * 
	 * 
	 */
	public List<OccurredCondition> getNormal() {
		// Same lazy creation as getSevere().
		if (normal == null) {
			normal = new ArrayList<OccurredCondition>();
		}
		return this.normal;
	}

}
