/*
 * Holds battery data bound to XML by field, with elements in the propOrder listed on the class.
 * Capacity and runtime live in FacilityIntValue holders converted by FacilityIntXmlAdapter. They
 * start at -1 and receive the node listener and id through setAwarer. The remaining fields are
 * plain values read and written directly.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Battery", propOrder = { "state", "capacity", "runtime", "replacedDate", "diagnosticType",
				"diagnosticResult", "externalCabinetCount" })
public class Battery {
	// required = true makes the state element mandatory in the generated schema.
	@XmlElement(required = true)
	protected BatteryState state;
	@XmlJavaTypeAdapter(value = FacilityIntXmlAdapter.class)
	protected FacilityIntValue capacity = new FacilityIntValue();
	@XmlJavaTypeAdapter(value = FacilityIntXmlAdapter.class)
	protected FacilityIntValue runtime;
	protected String replacedDate;
	protected DiagnosticType diagnosticType;
	protected DiagnosticResult diagnosticResult;
	protected Integer externalCabinetCount;
	
	// Capacity and runtime read -1 until a value is set; no other field gets a default here.
	public Battery() {
		capacity.setValue(-1);
		runtime = new FacilityIntValue();
		runtime.setValue(-1);
	}

	/**
	 * Gets the value of the state property.
	 * 
	 */
	public BatteryState getState() {
		return state;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 */
	public void setState(BatteryState value) {
		this.state = value;
	}

	/**
	 * Gets the value of the capacity property.
	 * 
	 */
	public int getCapacity() {
		// Reads through the holder; the setters write into the same holder instead of replacing
		// it, so the listener set by setAwarer stays attached.
		return capacity.value();
	}

	/**
	 * Sets the value of the capacity property.
	 * 
	 */
	public void setCapacity(int value) {
		capacity.setValue(value);
	}

	/**
	 * Gets the value of the runtime property.
	 * 
	 */
	public int getRuntime() {
		return runtime.value();
	}

	/**
	 * Sets the value of the runtime property.
	 * 
	 */
	public void setRuntime(int value) {
		runtime.setValue(value);
	}
	
	public String getReplacedDate() {
		return replacedDate;
	}
	
	public void setReplacedDate(String replacedDate) {
		this.replacedDate = replacedDate;
	}
	
	public DiagnosticType getDiagnosticType() {
		return diagnosticType;
	}

	public void setDiagnosticType(DiagnosticType diagnosticType) {
		this.diagnosticType = diagnosticType;
	}

	public DiagnosticResult getDiagnosticResult() {
		return diagnosticResult;
	}

	public void setDiagnosticResult(DiagnosticResult diagnosticResult) {
		this.diagnosticResult = diagnosticResult;
	}
	
	public Integer getExternalCabinetCount() {
		return externalCabinetCount;
	}
	
	public void setExternalCabinetCount(Integer externalCabinetCount) {
		this.externalCabinetCount = externalCabinetCount;
	}

	// Both holders get the same listener and the same id reference.
	public void setAwarer(NodeListener nodeListener, FacilityIntValue id) {
		capacity.setAwarer(nodeListener);
		capacity.id = id;

		runtime.setAwarer(nodeListener);
		runtime.id = id;
	}
}
