package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * JAXB binds the fields directly, in propOrder sequence. loadState is a required element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankStatus", propOrder = { "id", "loadState", "loadCurrent", "loadWatt" })
public class BankStatus {
	protected int id;
	@XmlElement(required = true)
	protected LoadState loadState;
	@XmlJavaTypeAdapter(value = FacilityFloatXmlAdapter.class)
	protected FacilityFloatValue loadCurrent = new FacilityFloatValue();
	@XmlJavaTypeAdapter(value = FacilityFloatXmlAdapter.class)
	protected FacilityFloatValue loadWatt;
	
	// loadCurrent is created by its initializer before this body runs. Both readings start at -1
	// until set.
	public BankStatus() {
		loadCurrent.setValue(-1.0f);
		loadWatt = new FacilityFloatValue();
		loadWatt.setValue(-1.0f);
	}
	
	// Both loadCurrent and loadWatt receive the listener and id.
	public void setAwarer(NodeListener nodeListener, FacilityIntValue id) {
		loadCurrent.setAwarer(nodeListener);
		loadCurrent.id = id;
		loadWatt.setAwarer(nodeListener);
		loadWatt.id = id;
	}

	/**
	 * Gets the value of the id property.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 */
	public void setId(int value) {
		this.id = value;
	}

	/**
	 * Gets the value of the loadState property.
	 */
	public LoadState getLoadState() {
		return loadState;
	}

	/**
	 * Sets the value of the loadState property.
	 * 
	 * @param value
	 *          allowed object is {@link LoadState }
	 * 
	 */
	public void setLoadState(LoadState value) {
		this.loadState = value;
	}

	/**
	 * Gets the value of the loadCurrent property.
	 * 
	 */
	public Float getLoadCurrent() {
		return loadCurrent.value();
	}

	/**
	 * Sets the value of the loadCurrent property.
	 * 
	 */
	public void setLoadCurrent(Float value) {
		loadCurrent.setValue(value);
	}

	/**
	 * Gets the value of the loadWatt property.
	 * 
	 */
	public Float getLoadWatt() {
		return loadWatt.value();
	}

	/**
	 * Sets the value of the loadWatt property.
	 * 
	 */
	public void setLoadWatt(Float value) {
		loadWatt.setValue(value);
	}
}
