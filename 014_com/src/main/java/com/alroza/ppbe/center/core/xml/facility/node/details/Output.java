/*
 * JAXB type for a device's output readings: state, voltage, load percentages, load currents, watts
 * and PDU bank list. Only state is marked required. Every numeric reading is a boxed value that
 * starts as null, so a reading the device does not report is omitted from the XML rather than
 * written as zero. The bank list is created on demand and filled through its getter.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import com.alroza.ppbe.center.core.xml.facility.structure.OutputState;
import com.alroza.ppbe.center.core.xml.management.present.PduBank;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element sequence: the unsuffixed value first, then its P2 and P3 variants,
 * for both percentage and current.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Output", propOrder = { "state", "volt", "loadPercentage", "loadPercentageP2", "loadPercentageP3", "loadCurrent", "loadCurrentP2",
		"loadCurrentP3", "loadWatts", "pduBanks" })
public class Output {

	@XmlElement(required = true)
	protected OutputState state;
	// The explicit null matches the default for object fields; it makes visible that unset
	// readings marshal to nothing.
	protected Float volt = null;
	// Percentages are Integer and currents are Float, so a percentage cannot carry a fractional
	// part.
	protected Integer loadPercentage = null;
	protected Integer loadPercentageP2 = null;
	protected Integer loadPercentageP3 = null;
	protected Float loadCurrent = null;
	protected Float loadCurrentP2 = null;
	protected Float loadCurrentP3 = null;
	protected Integer loadWatts = null;
	// The element type PduBank comes from the management.present package rather than this one.
	protected List<PduBank> pduBanks;

	public OutputState getState() {
		return state;
	}

	public void setState(OutputState value) {
		this.state = value;
	}

	public Float getVolt() {
		return volt;
	}

	public void setVolt(Float value) {
		this.volt = value;
	}

	public Integer getLoadPercentage() {
		return loadPercentage;
	}

	public void setLoadPercentage(Integer value) {
		this.loadPercentage = value;
	}

	public Integer getLoadPercentageP2() {
		return loadPercentageP2;
	}

	public void setLoadPercentageP2(Integer value) {
		this.loadPercentageP2 = value;
	}

	public Integer getLoadPercentageP3() {
		return loadPercentageP3;
	}

	public void setLoadPercentageP3(Integer value) {
		this.loadPercentageP3 = value;
	}

	public Float getLoadCurrent() {
		return loadCurrent;
	}

	public void setLoadCurrent(Float value) {
		this.loadCurrent = value;
	}

	public Float getLoadCurrentP2() {
		return loadCurrentP2;
	}

	public void setLoadCurrentP2(Float value) {
		this.loadCurrentP2 = value;
	}

	public Float getLoadCurrentP3() {
		return loadCurrentP3;
	}

	public void setLoadCurrentP3(Float value) {
		this.loadCurrentP3 = value;
	}

	public Integer getLoadWatts() {
		return loadWatts;
	}

	public void setLoadWatts(Integer value) {
		this.loadWatts = value;
	}

	public List<PduBank> getPduBanks() {
		// Lazy creation means getPduBanks never returns null. With no setter, callers add banks to
		// the returned list.
		if (pduBanks == null)
			pduBanks = new ArrayList<PduBank>();
		return pduBanks;
	}

}
