/*
 * Turns each agent event into a stored event record, usually paired with a snapshot of the
 * device's present readings, and optionally forwards the event. onEvent fills the record from the
 * event's source and type, builds a StatusSnapshot from the AgentServices readings unless the type
 * id is one of a few excluded ids, hands both to the EventLogWriter, and then dispatches the
 * original event if event forwarding is enabled in the device configuration. The other listener
 * callbacks do nothing, so only newly raised events are logged.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.event.ActionType;
import com.alroza.ppbe.core.event.EventData;
import com.alroza.ppbe.core.event.EventDispatcher;
import com.alroza.ppbe.core.event.EventListener;
import com.alroza.ppbe.core.logging.EventLogWriter;
import com.alroza.ppbe.core.logging.StatusSnapshot;

import java.util.ArrayList;

class EventLogger implements EventListener {
	/**
	 * Source of the live readings; per-phase lists are indexed 0, 1, 2 for L1, L2, L3.
	 */
	AgentServices services;
	DeviceProperties properties;
	EventLogWriter logWriter;
	/**
	 * Taken from the context once, when the logger is created, so that dispatcher receives every
	 * forwarded event.
	 */
	final EventDispatcher eventDispatcher = AgentContext.instance.getEventLog();

	/**
	 * The three collaborators are kept by reference; readings are taken from them when each event
	 * arrives, not at construction.
	 */
	EventLogger(AgentServices services, DeviceProperties properties, EventLogWriter logWriter) {
		this.services = services;
		this.properties = properties;
		this.logWriter = logWriter;
	}

	/**
	 * Builds a fresh record per event, so nothing is shared between calls.
	 */
	@Override
	public void onEvent(AgentEvent e) {		
		com.alroza.ppbe.core.logging.EventRecord event = new com.alroza.ppbe.core.logging.EventRecord();
		
		// Name, id and level all come from the event; the type id also decides below whether a
		// snapshot is taken.
		event.setSource(e.source.getName());
		event.setEventId(e.type.getId());
		event.setLevel(e.type.getLevel());
		
		// Copies the source's recipients one by one into the record's own list; the cast treats
		// every element as a String.
		for (String s : (ArrayList<String>) (ArrayList) e.source.getRecipients()) {
			event.getRecipients().add(s);
		}
		
		// Action, message, detail and acknowledged start at neutral values: no action, empty text,
		// not yet acknowledged.
		event.setAction(ActionType.NONE.ordinal());
		
		event.setMessage("");
		event.setDetail("");
		
		event.setAcknowledged(false);
		
		StatusSnapshot adEvent = null;
		
		// create defaults to true, so any type id not listed below gets a snapshot.
		boolean create = true;
		int target = e.type.getId();

		// these events are logged without a status snapshot
		if (target == 38 || target == 39 || target == 1 || target == 2 || target == 3) {
			// For ids 38, 39, 1, 2 and 3 adEvent stays null and the writer receives a null
			// snapshot.
			create = false;
		}
			
		if (create) {
			adEvent = new StatusSnapshot();

			// Links the snapshot to the record through the record's id, read after the record is
			// built.
			adEvent.setRecordId(event.getId());
			// Device status comes from the system info rather than from the services.
			adEvent.deviceStatus().setValue(properties.getSystemInfo().getStatus());

			// Each phase slot is filled only when the matching list entry is non-null; a null
			// reading leaves that snapshot field at whatever StatusSnapshot starts with.
			if (this.services.inputVoltage.get(0) != null) {			
				adEvent.inputVoltageL1().setValue(this.services.inputVoltage.get(0).value());
			}
			if (this.services.inputVoltage.get(1) != null) {
				adEvent.inputVoltageL2().setValue(this.services.inputVoltage.get(1).value());
			}
			if (this.services.inputVoltage.get(2) != null) {
				adEvent.inputVoltageL3().setValue(this.services.inputVoltage.get(2).value());
			}

			// Input current follows the same per-phase null check as input voltage.
			if (this.services.inputCurrent.get(0) != null) {
				adEvent.inputCurrentL1().setValue(this.services.inputCurrent.get(0).value());
			}
			if (this.services.inputCurrent.get(1) != null) {
				adEvent.inputCurrentL2().setValue(this.services.inputCurrent.get(1).value());
			}
			if (this.services.inputCurrent.get(2) != null) {
				adEvent.inputCurrentL3().setValue(this.services.inputCurrent.get(2).value());
			}

			// Output voltage and current, like the input pair, map list index i to phase L(i+1).
			if (this.services.outputVoltage.get(0) != null) {
				adEvent.outputVoltageL1().setValue(this.services.outputVoltage.get(0).value());
			}
			if (this.services.outputVoltage.get(1) != null) {
				adEvent.outputVoltageL2().setValue(this.services.outputVoltage.get(1).value());
			}
			if (this.services.outputVoltage.get(2) != null) {
				adEvent.outputVoltageL3().setValue(this.services.outputVoltage.get(2).value());
			}

			if (this.services.outputCurrent.get(0) != null) {
				adEvent.outputCurrentL1().setValue(this.services.outputCurrent.get(0).value());
			}
			if (this.services.outputCurrent.get(1) != null) {
				adEvent.outputCurrentL2().setValue(this.services.outputCurrent.get(1).value());
			}
			if (this.services.outputCurrent.get(2) != null) {
				adEvent.outputCurrentL3().setValue(this.services.outputCurrent.get(2).value());
			}

			// Frequencies are single values and are read without a null check, unlike the
			// per-phase lists.
			adEvent.inputFrequency().setValue(this.services.inputFrequency.value());
			
			adEvent.outputFrequency().setValue(this.services.outputFrequency.value());
			adEvent.bypassFrequency().setValue(this.services.bypassFrequency.value());

			if (this.services.outputLoad.get(0) != null) {			
				adEvent.outputLoadL1().setValue(this.services.outputLoad.get(0).value());
			}
			if (this.services.outputLoad.get(1) != null) {	
				adEvent.outputLoadL2().setValue(this.services.outputLoad.get(1).value());
			}
			if (this.services.outputLoad.get(2) != null) {	
				adEvent.outputLoadL3().setValue(this.services.outputLoad.get(2).value());
			}

			// Output power, apparent power and power factor repeat that pattern in the same slot
			// order.
			if (this.services.outputPower.get(0) != null) {			
				adEvent.outputPowerL1().setValue(this.services.outputPower.get(0).value());
			}
			if (this.services.outputPower.get(1) != null) {	
				adEvent.outputPowerL2().setValue(this.services.outputPower.get(1).value());
			}
			if (this.services.outputPower.get(2) != null) {	
				adEvent.outputPowerL3().setValue(this.services.outputPower.get(2).value());
			}

			if (this.services.outputApparentPower.get(0) != null) {			
				adEvent.outputApparentPowerL1().setValue(this.services.outputApparentPower.get(0).value());
			}
			if (this.services.outputApparentPower.get(1) != null) {	
				adEvent.outputApparentPowerL2().setValue(this.services.outputApparentPower.get(1).value());
			}
			if (this.services.outputApparentPower.get(2) != null) {	
				adEvent.outputApparentPowerL3().setValue(this.services.outputApparentPower.get(2).value());
			}

			if (this.services.outputPowerFactor.get(0) != null) {			
				adEvent.outputPowerFactorL1().setValue(this.services.outputPowerFactor.get(0).value());
			}
			if (this.services.outputPowerFactor.get(1) != null) {	
				adEvent.outputPowerFactorL2().setValue(this.services.outputPowerFactor.get(1).value());
			}
			if (this.services.outputPowerFactor.get(2) != null) {	
				adEvent.outputPowerFactorL3().setValue(this.services.outputPowerFactor.get(2).value());
			}

			// Bypass readings use the same three-slot layout as the output readings.
			if (this.services.bypassVoltage.get(0) != null) {			
				adEvent.bypassVoltageL1().setValue(this.services.bypassVoltage.get(0).value());
			}
			if (this.services.bypassVoltage.get(1) != null) {	
				adEvent.bypassVoltageL2().setValue(this.services.bypassVoltage.get(1).value());
			}
			if (this.services.bypassVoltage.get(2) != null) {	
				adEvent.bypassVoltageL3().setValue(this.services.bypassVoltage.get(2).value());
			}

			if (this.services.bypassCurrent.get(0) != null) {			
				adEvent.bypassCurrentL1().setValue(this.services.bypassCurrent.get(0).value());
			}
			if (this.services.bypassCurrent.get(1) != null) {	
				adEvent.bypassCurrentL2().setValue(this.services.bypassCurrent.get(1).value());
			}
			if (this.services.bypassCurrent.get(2) != null) {	
				adEvent.bypassCurrentL3().setValue(this.services.bypassCurrent.get(2).value());
			}

			if (this.services.bypassPower.get(0) != null) {			
				adEvent.bypassPowerL1().setValue(this.services.bypassPower.get(0).value());
			}
			if (this.services.bypassPower.get(1) != null) {	
				adEvent.bypassPowerL2().setValue(this.services.bypassPower.get(1).value());
			}
			if (this.services.bypassPower.get(2) != null) {	
				adEvent.bypassPowerL3().setValue(this.services.bypassPower.get(2).value());
			}

			if (this.services.bypassLoad.get(0) != null) {			
				adEvent.bypassLoadL1().setValue(this.services.bypassLoad.get(0).value());
			}
			if (this.services.bypassLoad.get(1) != null) {	
				adEvent.bypassLoadL2().setValue(this.services.bypassLoad.get(1).value());
			}
			if (this.services.bypassLoad.get(2) != null) {	
				adEvent.bypassLoadL3().setValue(this.services.bypassLoad.get(2).value());
			}
			
			// Battery capacity and the scalar battery and runtime readings below are copied
			// unconditionally.
			adEvent.batteryCapacity().setValue(this.services.batteryCapacity.value());
			// The summary frequencies reuse the output and bypass frequency readings set above, so
			// both pairs always match.
			adEvent.summaryOutputFrequency().setValue(this.services.outputFrequency.value());
			adEvent.summaryBypassFrequency().setValue(this.services.bypassFrequency.value());

			adEvent.batteryVoltage().setValue(this.services.batteryVoltage.value());
			adEvent.batteryCurrent().setValue(this.services.batteryCurrent.value());
			adEvent.batteryTemperature().setValue(this.services.batteryTemperature.value());
			adEvent.runtime().setValue(this.services.runtime.value());

			// Input power, apparent power, power factor and load repeat the per-phase pattern for
			// the input side.
			if (this.services.inputPower.get(0) != null) {			
				adEvent.inputPowerL1().setValue(this.services.inputPower.get(0).value());
			}
			if (this.services.inputPower.get(1) != null) {	
				adEvent.inputPowerL2().setValue(this.services.inputPower.get(1).value());
			}
			if (this.services.inputPower.get(2) != null) {	
				adEvent.inputPowerL3().setValue(this.services.inputPower.get(2).value());
			}

			if (this.services.inputApparentPower.get(0) != null) {			
				adEvent.inputApparentPowerL1().setValue(this.services.inputApparentPower.get(0).value());
			}
			if (this.services.inputApparentPower.get(1) != null) {	
				adEvent.inputApparentPowerL2().setValue(this.services.inputApparentPower.get(1).value());
			}
			if (this.services.inputApparentPower.get(2) != null) {	
				adEvent.inputApparentPowerL3().setValue(this.services.inputApparentPower.get(2).value());
			}

			if (this.services.inputPowerFactor.get(0) != null) {			
				adEvent.inputPowerFactorL1().setValue(this.services.inputPowerFactor.get(0).value());
			}
			if (this.services.inputPowerFactor.get(1) != null) {	
				adEvent.inputPowerFactorL2().setValue(this.services.inputPowerFactor.get(1).value());
			}
			if (this.services.inputPowerFactor.get(2) != null) {	
				adEvent.inputPowerFactorL3().setValue(this.services.inputPowerFactor.get(2).value());
			}

			if (this.services.inputLoad.get(0) != null) {			
				adEvent.inputLoadL1().setValue(this.services.inputLoad.get(0).value());
			}
			if (this.services.inputLoad.get(1) != null) {	
				adEvent.inputLoadL2().setValue(this.services.inputLoad.get(1).value());
			}
			if (this.services.inputLoad.get(2) != null) {	
				adEvent.inputLoadL3().setValue(this.services.inputLoad.get(2).value());
			}

			// Ambient temperature is copied without a null check, like the frequencies.
			adEvent.ambientTemperature().setValue(this.services.ambientTemperature.value());

			// Battery strings have two slots, not three: index 0 fills the positive fields and
			// index 1 the negative ones.
			if (this.services.batteryStringVoltage.get(0) != null) {			
				adEvent.positiveBatteryVoltage().setValue(this.services.batteryStringVoltage.get(0).value());
			}
			if (this.services.batteryStringVoltage.get(1) != null) {	
				adEvent.negativeBatteryVoltage().setValue(this.services.batteryStringVoltage.get(1).value());
			}
			
			if (this.services.batteryStringCurrent.get(0) != null) {			
				adEvent.positiveBatteryCurrent().setValue(this.services.batteryStringCurrent.get(0).value());
			}
			if (this.services.batteryStringCurrent.get(1) != null) {	
				adEvent.negativeBatteryCurrent().setValue(this.services.batteryStringCurrent.get(1).value());
			}
			
			// The remaining status, energy and total readings are single values copied as they
			// are.
			adEvent.ambientHumidity().setValue(this.services.ambientHumidity.value());
			adEvent.batteryStatus().setValue(this.services.batteryStatus.value());
			adEvent.inputStatus().setValue(this.services.inputStatus.value());
			
			adEvent.outputStatus().setValue(this.services.outputStatus.value());
			adEvent.bypassStatus().setValue(this.services.bypassStatus.value());
			adEvent.chargerStatus().setValue(this.services.chargerStatus.value());

			adEvent.inverterStatus().setValue(this.services.inverterStatus.value());
			
			adEvent.totalEnergy().setValue(this.services.totalEnergy.value());
			adEvent.totalPower().setValue(this.services.totalPower.value());

			adEvent.totalLoad().setValue(this.services.totalLoad.value());
			adEvent.systemStatus().setValue(this.services.systemStatus.value());			
			
		}
		
		// The record is written before any forwarding, so a disabled or throwing dispatch does not
		// prevent logging.
		this.logWriter.write(event, adEvent);

		// The forwarding setting is read on every event, so a change to it takes effect on the
		// next event without rebuilding the logger.
		if (AgentContext.instance.getDeviceConfig().action.eventForwarding.enabled.value()) {
			this.eventDispatcher.dispatch(e);
		}
	}

	/**
	 * Clearing, changes, acknowledgement and removal of events are not recorded here.
	 */
	public void onCleared(AgentEvent e) {
	}

	public void onChanged(AgentEvent e) {		
	}

	public void onAcknowledged(AgentEvent e) {		
	}
	
	public void onRemoved(AgentEvent e) {
	}

	/**
	 * Lifecycle and data callbacks are also no-ops.
	 */
	public void onStart() {
	}

	public void onData(EventData data) {
	}

	public void onStop() {
	}
}
