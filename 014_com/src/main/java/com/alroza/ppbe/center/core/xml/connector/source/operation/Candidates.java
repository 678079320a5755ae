package com.alroza.ppbe.center.core.xml.connector.source.operation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Candidates complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Candidates">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}candidate" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Candidates", propOrder = { "candidate" })
public class Candidates {
	// Stays null until the getter is first called or the input holds a candidate element.
	protected List<Candidate> candidate;

	/**
	 * Get the value of the candidate property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
	 * the returned list will be present inside the JAXB object. This is why there is not a {@code set} method for the
	 * candidate property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCandidate().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Candidate }
	 * 
	 * @return the list of the value to return
	 * 
	 */
	public List<Candidate> getCandidate() {
		// Lazy creation means this getter never returns null. Zero candidates give an empty list,
		// even though the schema asks for at least one.
		if (candidate == null) {
			candidate = new ArrayList<Candidate>();
		}
		return this.candidate;
	}
}
