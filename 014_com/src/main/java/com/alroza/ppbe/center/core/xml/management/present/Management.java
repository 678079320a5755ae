package com.alroza.ppbe.center.core.xml.management.present;

import com.alroza.ppbe.center.core.cache.ManagementView;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Management complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Management", propOrder = { "view", "stats", "root" })
@XmlRootElement(name = "management")
public class Management {

	// The "management" root element holds the view, stats and root children in that order. All
	// three are required in the schema, but none is checked by the setters.
	@XmlElement(required = true)
	protected ManagementView view;
	@XmlElement(required = true)
	protected Stats stats;
	// The element is named "root" and holds a Nodes value.
	@XmlElement(required = true)
	protected Nodes root;

	/**
	 * Gets the value of the view property.
	 * 
	 * @return possible object is {@link ManagementView }
	 * 
	 */
	public ManagementView getView() {
		return view;
	}

	/**
	 * Sets the value of the view property.
	 * 
	 * @param value
	 *            allowed object is {@link ManagementView }
	 * 
	 */
	public void setView(ManagementView value) {
		this.view = value;
	}

	/**
	 * Gets the value of the stats property.
	 * 
	 * @return possible object is {@link Stats }
	 * 
	 */
	public Stats getStats() {
		return stats;
	}

	/**
	 * Sets the value of the stats property.
	 * 
	 * @param value
	 *            allowed object is {@link Stats }
	 * 
	 */
	public void setStats(Stats value) {
		this.stats = value;
	}

	/**
	 * Gets the value of the root property.
	 * 
	 * @return possible object is {@link Nodes }
	 * 
	 */
	public Nodes getRoot() {
		return root;
	}

	/**
	 * Sets the value of the root property.
	 * 
	 * @param value
	 *            allowed object is {@link Nodes }
	 * 
	 */
	public void setRoot(Nodes value) {
		this.root = value;
	}

}
