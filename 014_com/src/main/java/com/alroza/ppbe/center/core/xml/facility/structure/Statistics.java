/*
 * Holds four per-level counters and an energy status for XML binding, and after every change runs
 * an optional Task given at construction. With the no-argument constructor the task is null, so
 * the setters only store values. The task runs on each setter call even when the value does not
 * change.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.Task;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Statistics", propOrder = {
    "severe",
    "warning",
    "normal",
    "untouched",
    "energyStatus"
})
public class Statistics {
	
	protected int severe ;
	
	protected int warning ;
	
	protected int normal ;
	
	protected int untouched ;
	
	protected int energyStatus ;
	
	// Marked transient, so field-based JAXB binding leaves it out of the XML.
	private transient Task aware ;
	
	public Statistics() {}
	
	public Statistics(Task aware) {
		this.aware = aware ;
	}

	public int getSevere() {
		return severe;
	}

	public void setSevere(int value) {
		// Negative counts are clamped to zero: setSevere(-3) stores 0 and still runs the task.
		this.severe = value < 0 ? 0 : value ;
		if (aware != null) {
			aware.execute();
		}
	}

	public int getWarning() {
		return warning;
	}

	public void setWarning(int value) {
		this.warning = value < 0 ? 0 : value ;
		if (aware != null) {
			aware.execute();
		}
	}
	
	public int getNormal() {
		return normal;
	}

	public void setNormal(int value) {
		this.normal = value < 0 ? 0 : value ;
		if (aware != null) {
			aware.execute();
		}
	}

	public int getUntouched() {
		return untouched;
	}

	public void setUntouched(int value) {
		this.untouched = value < 0 ? 0 : value ;
		if (aware != null) {
			aware.execute();
		}
	}

	/**
	 * @return the energyStatus
	 */
	public int getEnergyStatus() {
		return energyStatus;
	}

	/**
	 * @param energyStatus the energyStatus to set
	 */
	public void setEnergyStatus(int energyStatus) {
		// Unlike the four counters, this value is stored without clamping, so negative values are
		// kept.
		this.energyStatus = energyStatus;
		if (aware != null) {
			aware.execute();
		}
	}
	
	// Runs the task without changing any field.
	public void updateLoadPeriod() {
		if (aware != null) {
			aware.execute();
		}
	}

	
}
