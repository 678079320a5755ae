/*
 * Binds the shutdownSetting root element, which groups per-condition DelayDecision settings with
 * the remaining capacity and runtime thresholds, an osShutdownDuring value, a shutdown type and a
 * facilityId attribute. With field access, each unannotated field becomes a child element named
 * after the field, and the class holds no logic beyond getters and setters.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShutdownSetting", propOrder = {})
@XmlRootElement(name = "shutdownSetting")
public class ShutdownSetting {
	// Every child is an object reference, so a child element missing from the XML leaves its field
	// null, and a null field produces no element when marshalled.
	protected DelayDecision powerFailure;
	protected RemainingCapacity remainingCapacity;
	protected RemainingRuntime remainingRuntime;
	// The same DelayDecision type serves several conditions; each field maps to its own element
	// name, such as overload or bypass.
	protected DelayDecision overload;
	protected DelayDecision communicateLost;
	protected DelayDecision communicateLostInPowerFailure;
	protected DelayDecision batteryNotPresent;
	protected DelayDecision upsFaulty;
	protected DelayDecision bypass;
	protected Long osShutdownDuring;
	protected ShutdownType shutdownType;
	// Unlike the other fields, facilityId is written as an attribute of shutdownSetting and may be
	// null.
	@XmlAttribute
	protected Integer facilityId;

	public DelayDecision getPowerFailure() {
		return this.powerFailure;
	}

	public void setPowerFailure(DelayDecision powerFailure) {
		this.powerFailure = powerFailure;
	}

	public RemainingCapacity getRemainingCapacity() {
		return this.remainingCapacity;
	}

	public void setRemainingCapacity(RemainingCapacity remainingCapacity) {
		this.remainingCapacity = remainingCapacity;
	}

	public RemainingRuntime getRemainingRuntime() {
		return this.remainingRuntime;
	}

	public void setRemainingRuntime(RemainingRuntime remainingRuntime) {
		this.remainingRuntime = remainingRuntime;
	}

	public DelayDecision getOverload() {
		return this.overload;
	}

	public void setOverload(DelayDecision overload) {
		this.overload = overload;
	}

	public DelayDecision getCommunicateLost() {
		return this.communicateLost;
	}

	public void setCommunicateLost(DelayDecision communicateLost) {
		this.communicateLost = communicateLost;
	}

	public DelayDecision getCommunicateLostInPowerFailure() {
		return this.communicateLostInPowerFailure;
	}

	public void setCommunicateLostInPowerFailure(DelayDecision communicateLostInPowerFailure) {
		this.communicateLostInPowerFailure = communicateLostInPowerFailure;
	}

	public DelayDecision getBatteryNotPresent() {
		return this.batteryNotPresent;
	}

	public void setBatteryNotPresent(DelayDecision batteryNotPresent) {
		this.batteryNotPresent = batteryNotPresent;
	}

	public DelayDecision getUpsFaulty() {
		return this.upsFaulty;
	}

	public void setUpsFaulty(DelayDecision upsFaulty) {
		this.upsFaulty = upsFaulty;
	}

	public DelayDecision getBypass() {
		return this.bypass;
	}

	public void setBypass(DelayDecision bypass) {
		this.bypass = bypass;
	}

	public Long getOsShutdownDuring() {
		return this.osShutdownDuring;
	}

	public void setOsShutdownDuring(Long osShutdownDuring) {
		this.osShutdownDuring = osShutdownDuring;
	}

	public ShutdownType getShutdownType() {
		return this.shutdownType;
	}

	public void setShutdownType(ShutdownType shutdownType) {
		this.shutdownType = shutdownType;
	}

	public Integer getFacilityId() {
		return this.facilityId;
	}

	public void setFacilityId(Integer facilityId) {
		this.facilityId = facilityId;
	}
}
