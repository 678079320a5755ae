package com.alroza.ppbe.center.core.xml.loadlist.fetch;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LoadListFetch complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoadListFetch">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}loads" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoadListFetch", propOrder = { "loads" })
@XmlRootElement(name = "loadListFetch")
public class LoadListFetch {

	// Null until getLoads is first called or JAXB fills it. Each item marshals as a repeated loads
	// element; the schema asks for at least one, but nothing here keeps the list from being empty.
	protected List<LoadInfo> loads;

	/**
	 * Gets the value of the loads property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the loads property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLoads().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link LoadInfo }
	 * 
	 * 
	 */
	public List<LoadInfo> getLoads() {
		// Created lazily so callers always get a list to add to, never null.
		if (loads == null) {
			loads = new ArrayList<LoadInfo>();
		}
		return this.loads;
	}

}
