/*
 * Holds one logged snapshot of readings and status flags and converts it to and from a DOM
 * element. Each reading sits in a small holder that pairs a value with an availability flag. A
 * holder becomes available only through setValue (or its boolean constructor), and writeXml writes
 * a named reading only when it is available, so an unset reading is left out of the XML rather
 * than appearing as 0 or false. restore reads the element form back and sets each holder whose tag
 * it recognizes, which marks it available. reset clears id, time and the availability of those
 * named readings so an instance can be refilled; the reserved holders take part in none of these
 * three paths.
 */
package com.alroza.ppbe.core.logging;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class never reassigns the holder fields, so a reference returned by a getter stays tied to
 * this record for its lifetime.
 */
public class LogRecord {
	
	/**
	 * Starts at -1 here, in the constructor and after reset; in this class only restore changes
	 * it, from an id element. writeXml always emits it, so a record whose id was never set is
	 * written with id -1.
	 */
	int id = -1;
	/**
	 * Stored exactly as given by setTime or restore and written verbatim by writeXml; reset puts
	 * it back to 0. No unit or epoch is applied in this class.
	 */
	long time;
	
	/**
	 * The constructor presets its raw value to -1 without marking it available, so a fresh record
	 * still leaves log_id out of the XML until setValue is called.
	 */
	IntValue2 logId = new IntValue2();
	/**
	 * The reservedNN holders here and below are reachable only through their getters: reset,
	 * writeXml and restore never read or change them, so their flags survive reset and they are
	 * never written.
	 */
	BooleanValue reserved01 = new BooleanValue();
	IntValue2 utilityVolt = new IntValue2();
	IntValue2 reserved02 = new IntValue2();
	IntValue2 reserved03 = new IntValue2();
	IntValue2 utilityFreq = new IntValue2();
	IntValue2 reserved04 = new IntValue2();
	IntValue2 reserved05 = new IntValue2();
	BooleanValue utilityFailure = new BooleanValue();
	BooleanValue utilityFreqFail = new BooleanValue();
	BooleanValue utilityVoltFail = new BooleanValue();
	IntValue2 reserved06 = new IntValue2();
	IntValue2 reserved07 = new IntValue2();
	IntValue2 reserved08 = new IntValue2();
	IntValue2 reserved09 = new IntValue2();
	IntValue2 reserved10 = new IntValue2();
	IntValue2 reserved11 = new IntValue2();
	IntValue2 reserved12 = new IntValue2();
	IntValue2 reserved13 = new IntValue2();
	IntValue2 reserved14 = new IntValue2();
	IntValue2 reserved15 = new IntValue2();
	IntValue2 reserved16 = new IntValue2();
	IntValue2 reserved17 = new IntValue2();
	IntValue2 reserved18 = new IntValue2();
	IntValue2 reserved19 = new IntValue2();
	IntValue2 reserved20 = new IntValue2();
	IntValue2 reserved21 = new IntValue2();
	IntValue2 reserved22 = new IntValue2();
	IntValue2 reserved23 = new IntValue2();
	IntValue2 outputVolt = new IntValue2();
	IntValue2 reserved24 = new IntValue2();
	IntValue2 reserved25 = new IntValue2();
	IntValue2 outputLoad = new IntValue2();
	IntValue2 reserved26 = new IntValue2();
	IntValue2 reserved27 = new IntValue2();
	IntValue2 outputFreq = new IntValue2(); 
	IntValue2 reserved28 = new IntValue2();
	IntValue2 reserved29 = new IntValue2();
	IntValue2 outputCurrent = new IntValue2();
	IntValue2 reserved30 = new IntValue2();
	IntValue2 reserved31 = new IntValue2();
	BooleanValue outputOff = new BooleanValue();
	BooleanValue outputShorted = new BooleanValue();
	BooleanValue outputHasLoad = new BooleanValue();
	BooleanValue outputOverload = new BooleanValue();
	BooleanValue outputFreqFail = new BooleanValue();
	BooleanValue outputVoltFail = new BooleanValue();
	BooleanValue boostActive = new BooleanValue();
	BooleanValue buckActive = new BooleanValue();
	BooleanValue bypassActive = new BooleanValue();
	BooleanValue bypassOverload = new BooleanValue();
	BooleanValue manualOffPending = new BooleanValue();
	BooleanValue manualOnPending = new BooleanValue();
	BooleanValue autoOffPending = new BooleanValue();
	BooleanValue autoOnPending = new BooleanValue();
	/**
	 * Outlet states are integer holders, unlike the boolean status flags, and are written as plain
	 * decimal text.
	 */
	IntValue2 outlet1State = new IntValue2();
	IntValue2 outlet2State = new IntValue2();
	IntValue2 reserved32 = new IntValue2();
	IntValue2 reserved33 = new IntValue2();
	IntValue2 reserved34 = new IntValue2();
	IntValue2 reserved35 = new IntValue2();
	IntValue2 reserved36 = new IntValue2();
	IntValue2 reserved37 = new IntValue2();
	IntValue2 reserved38 = new IntValue2();
	IntValue2 reserved39 = new IntValue2();
	IntValue2 reserved40 = new IntValue2();
	IntValue2 reserved41 = new IntValue2();
	IntValue2 reserved42 = new IntValue2();
	IntValue2 reserved43 = new IntValue2();
	IntValue2 batteryCapacity = new IntValue2();
	IntValue2 batteryVolt = new IntValue2();
	IntValue2 reserved44 = new IntValue2();
	IntValue2 remainingRuntime = new IntValue2();
	IntValue2 remainingChargeTime = new IntValue2();
	BooleanValue batteryCapacityLow = new BooleanValue();
	BooleanValue batteryCapacityWarn = new BooleanValue();
	BooleanValue batteryTesting = new BooleanValue();
	BooleanValue batteryCharging = new BooleanValue();
	BooleanValue batteryDischarging = new BooleanValue();
	BooleanValue batteryNeedReplace = new BooleanValue();
	BooleanValue batteryNotPresent = new BooleanValue();
	IntValue2 reserved45 = new IntValue2();
	IntValue2 reserved46 = new IntValue2();
	IntValue2 temperature = new IntValue2();
	BooleanValue overheat = new BooleanValue();
	BooleanValue buzzerBeeping = new BooleanValue();
	BooleanValue hardwareFault = new BooleanValue();
	BooleanValue reserved47 = new BooleanValue();

	/**
	 * Setting logId.value directly rather than through setValue keeps logId unavailable, so
	 * logId.value() returns -1 while isAvailable() is still false.
	 */
	public LogRecord() {
		id = -1;
		logId.value = -1;
	}
	
	/**
	 * Stays -1 unless restore has read an id element into this record.
	 */
	public int getId() {
		return id;
	}
	public long getTime() {
		return time;
	}
	/**
	 * Returns the live holder, not a copy; calling setValue on it changes this record and makes
	 * the field appear in the next writeXml output.
	 */
	public IntValue2 getLogId() {
		return logId;
	}
	public BooleanValue getReserved01() {
		return reserved01;
	}
	public IntValue2 getUtilityVolt() {
		return utilityVolt;
	}
	public IntValue2 getReserved02() {
		return reserved02;
	}
	public IntValue2 getReserved03() {
		return reserved03;
	}
	public IntValue2 getUtilityFreq() {
		return utilityFreq;
	}
	public IntValue2 getReserved04() {
		return reserved04;
	}
	public IntValue2 getReserved05() {
		return reserved05;
	}
	public BooleanValue getUtilityFailure() {
		return utilityFailure;
	}
	public BooleanValue getUtilityFreqFail() {
		return utilityFreqFail;
	}
	public BooleanValue getUtilityVoltFail() {
		return utilityVoltFail;
	}
	public IntValue2 getReserved06() {
		return reserved06;
	}
	public IntValue2 getReserved07() {
		return reserved07;
	}
	public IntValue2 getReserved08() {
		return reserved08;
	}
	public IntValue2 getReserved09() {
		return reserved09;
	}
	public IntValue2 getReserved10() {
		return reserved10;
	}
	public IntValue2 getReserved11() {
		return reserved11;
	}
	public IntValue2 getReserved12() {
		return reserved12;
	}
	public IntValue2 getReserved13() {
		return reserved13;
	}
	public IntValue2 getReserved14() {
		return reserved14;
	}
	public IntValue2 getReserved15() {
		return reserved15;
	}
	public IntValue2 getReserved16() {
		return reserved16;
	}
	public IntValue2 getReserved17() {
		return reserved17;
	}
	public IntValue2 getReserved18() {
		return reserved18;
	}
	public IntValue2 getReserved19() {
		return reserved19;
	}
	public IntValue2 getReserved20() {
		return reserved20;
	}
	public IntValue2 getReserved21() {
		return reserved21;
	}
	public IntValue2 getReserved22() {
		return reserved22;
	}
	public IntValue2 getReserved23() {
		return reserved23;
	}
	public IntValue2 getOutputVolt() {
		return outputVolt;
	}
	public IntValue2 getReserved24() {
		return reserved24;
	}
	public IntValue2 getReserved25() {
		return reserved25;
	}
	public IntValue2 getOutputLoad() {
		return outputLoad;
	}
	public IntValue2 getReserved26() {
		return reserved26;
	}
	public IntValue2 getReserved27() {
		return reserved27;
	}
	public IntValue2 getOutputFreq() {
		return outputFreq;
	}
	public IntValue2 getReserved28() {
		return reserved28;
	}
	public IntValue2 getReserved29() {
		return reserved29;
	}
	public IntValue2 getOutputCurrent() {
		return outputCurrent;
	}
	public IntValue2 getReserved30() {
		return reserved30;
	}
	public IntValue2 getReserved31() {
		return reserved31;
	}
	public BooleanValue getOutputOff() {
		return outputOff;
	}
	public BooleanValue getOutputShorted() {
		return outputShorted;
	}
	public BooleanValue getOutputHasLoad() {
		return outputHasLoad;
	}
	public BooleanValue getOutputOverload() {
		return outputOverload;
	}
	public BooleanValue getOutputFreqFail() {
		return outputFreqFail;
	}
	public BooleanValue getOutputVoltFail() {
		return outputVoltFail;
	}
	public BooleanValue getBoostActive() {
		return boostActive;
	}
	public BooleanValue getBuckActive() {
		return buckActive;
	}
	public BooleanValue getBypassActive() {
		return bypassActive;
	}
	public BooleanValue getBypassOverload() {
		return bypassOverload;
	}
	public BooleanValue getManualOffPending() {
		return manualOffPending;
	}
	public BooleanValue getManualOnPending() {
		return manualOnPending;
	}
	public BooleanValue getAutoOffPending() {
		return autoOffPending;
	}
	public BooleanValue getAutoOnPending() {
		return autoOnPending;
	}
	public IntValue2 getOutlet1State() {
		return outlet1State;
	}
	public IntValue2 getOutlet2State() {
		return outlet2State;
	}
	public IntValue2 getReserved32() {
		return reserved32;
	}
	public IntValue2 getReserved33() {
		return reserved33;
	}
	public IntValue2 getReserved34() {
		return reserved34;
	}
	public IntValue2 getReserved35() {
		return reserved35;
	}
	public IntValue2 getReserved36() {
		return reserved36;
	}
	public IntValue2 getReserved37() {
		return reserved37;
	}
	public IntValue2 getReserved38() {
		return reserved38;
	}
	public IntValue2 getReserved39() {
		return reserved39;
	}
	public IntValue2 getReserved40() {
		return reserved40;
	}
	public IntValue2 getReserved41() {
		return reserved41;
	}
	public IntValue2 getReserved42() {
		return reserved42;
	}
	public IntValue2 getReserved43() {
		return reserved43;
	}
	public IntValue2 getBatteryCapacity() {
		return batteryCapacity;
	}
	public IntValue2 getBatteryVolt() {
		return batteryVolt;
	}
	public IntValue2 getReserved44() {
		return reserved44;
	}
	public IntValue2 getRemainingRuntime() {
		return remainingRuntime;
	}
	public IntValue2 getRemainingChargeTime() {
		return remainingChargeTime;
	}
	public BooleanValue getBatteryCapacityLow() {
		return batteryCapacityLow;
	}
	public BooleanValue getBatteryCapacityWarn() {
		return batteryCapacityWarn;
	}
	public BooleanValue getBatteryTesting() {
		return batteryTesting;
	}
	public BooleanValue getBatteryCharging() {
		return batteryCharging;
	}
	public BooleanValue getBatteryDischarging() {
		return batteryDischarging;
	}
	public BooleanValue getBatteryNeedReplace() {
		return batteryNeedReplace;
	}
	public BooleanValue getBatteryNotPresent() {
		return batteryNotPresent;
	}
	public IntValue2 getReserved45() {
		return reserved45;
	}
	public IntValue2 getReserved46() {
		return reserved46;
	}
	public IntValue2 getTemperature() {
		return temperature;
	}
	public BooleanValue getOverheat() {
		return overheat;
	}
	public BooleanValue getBuzzerBeeping() {
		return buzzerBeeping;
	}
	public BooleanValue getHardwareFault() {
		return hardwareFault;
	}
	public BooleanValue getReserved47() {
		return reserved47;
	}

	/**
	 * Empties the record for reuse without allocating new holders: each stored value stays in its
	 * holder but is hidden, because writeXml and any isAvailable check now see false.
	 * Package-private, so only classes in this package can recycle a record.
	 */
	void reset() {
		id = -1; 
		time = 0;
		
		// logId goes back to unavailable but keeps its last raw value, not the -1 the constructor
		// set.
		logId.clearAvailable();
		
		utilityVolt.clearAvailable();
		utilityFreq.clearAvailable();
		utilityFailure.clearAvailable();
		utilityFreqFail.clearAvailable();
		utilityVoltFail.clearAvailable();
		
		outputVolt.clearAvailable();
		outputLoad.clearAvailable();
		outputFreq.clearAvailable();
		outputCurrent.clearAvailable();
		outputOff.clearAvailable();
		outputShorted.clearAvailable();
		outputHasLoad.clearAvailable();
		outputOverload.clearAvailable();
		outputFreqFail.clearAvailable();
		outputVoltFail.clearAvailable();
		boostActive.clearAvailable();
		buckActive.clearAvailable();
		bypassActive.clearAvailable();
		bypassOverload.clearAvailable();
		manualOffPending.clearAvailable();
		manualOnPending.clearAvailable();
		autoOffPending.clearAvailable();
		autoOnPending.clearAvailable();
		outlet1State.clearAvailable();
		outlet2State.clearAvailable();
		
		batteryCapacity.clearAvailable();
		batteryVolt.clearAvailable();
		remainingRuntime.clearAvailable();
		remainingChargeTime.clearAvailable();
		batteryCapacityLow.clearAvailable();
		batteryCapacityWarn.clearAvailable();
		batteryTesting.clearAvailable();
		batteryCharging.clearAvailable();
		batteryDischarging.clearAvailable();
		batteryNeedReplace.clearAvailable();
		batteryNotPresent.clearAvailable();
		
		temperature.clearAvailable();
		overheat.clearAvailable();
		buzzerBeeping.clearAvailable();
		hardwareFault.clearAvailable();
	}

	/**
	 * Appends the record element directly to doc, so doc must not already have a document element:
	 * DOM allows only one, and a second call on the same Document makes appendChild throw
	 * DOMException, which reaches the caller. Every element is created up front but attached only
	 * when its holder is available; id and time are always written. Example: a record with id 5,
	 * time 0 and only utilityVolt set to 230 yields a record element with children id 5, time 0
	 * and utility_volt 230, in that order.
	 */
	void writeXml(Document doc) {
		try {
			Element record = doc.createElement("record");
			doc.appendChild(record);

			// These tag names must match the keys restore compares against, or a write and restore
			// round trip drops the field without any error.
			Element idE = doc.createElement("id");
			Element time = doc.createElement("time");
			Element logId = doc.createElement("log_id");
			Element utilityVolt = doc.createElement("utility_volt");
			Element utilityFreq = doc.createElement("utility_freq");
			Element utilityFailure = doc.createElement("utility_failure");
			Element utilityFreqFail = doc.createElement("utility_freq_fail");
			Element utilityVoltFail = doc.createElement("utility_volt_fail");
			Element outputVolt = doc.createElement("output_volt");
			Element outputLoad = doc.createElement("output_load");
			Element outputFreq = doc.createElement("output_freq");
			Element outputCurrent = doc.createElement("output_current");
			Element outputOff = doc.createElement("output_off");
			Element outputShorted = doc.createElement("output_shorted");
			Element outputHasLoad = doc.createElement("output_has_load");
			Element outputOverload = doc.createElement("output_overload");
			Element outputFreqFail = doc.createElement("output_freq_fail");
			Element outputVoltFail = doc.createElement("output_volt_fail");
			Element boostActive = doc.createElement("boost_active");
			Element buckActive = doc.createElement("buck_active");
			Element bypassActive = doc.createElement("bypass_active");
			Element bypassOverload = doc.createElement("bypass_overload");
			Element manualOffPending = doc.createElement("manual_off_pending");
			Element manualOnPending = doc.createElement("manual_on_pending");
			Element autoOffPending = doc.createElement("auto_off_pending");
			Element autoOnPending = doc.createElement("auto_on_pending");
			Element outlet1State = doc.createElement("outlet1_state");
			Element outlet2State = doc.createElement("outlet2_state");
			Element batteryCapacity = doc.createElement("battery_capacity");
			Element batteryVolt = doc.createElement("battery_volt");
			Element remainingRuntime = doc.createElement("remaining_runtime");
			Element remainingChargeTime = doc.createElement("remaining_charge_time");
			Element batteryCapacityLow = doc.createElement("battery_capacity_low");
			Element batteryCapacityWarn = doc.createElement("battery_capacity_warn");
			Element batteryTesting = doc.createElement("battery_testing");
			Element batteryCharging = doc.createElement("battery_charging");
			Element batteryDischarging = doc.createElement("battery_discharging");
			Element batteryNeedReplace = doc.createElement("battery_need_replace");
			Element batteryNotPresent = doc.createElement("battery_not_present");
			Element temperature = doc.createElement("temperature");
			Element overheat = doc.createElement("overheat");
			Element buzzerBeeping = doc.createElement("buzzer_beeping");
			Element hardwareFault = doc.createElement("hardware_fault");
		
			// id has no availability flag and is written unconditionally, including the -1
			// default.
			record.appendChild(idE); idE.setTextContent(String.valueOf(id));
			// The local Element named time shadows the field, so this.time is required; without
			// the qualifier String.valueOf would receive the element and write its toString.
			record.appendChild(time); time.setTextContent(String.valueOf(this.time));
			
			// Every named field follows this pattern: attach only when available, then write
			// value() as decimal text for integers or true/false for booleans. Child order follows
			// these lines, and restore matches by tag name rather than position.
			if(this.logId.isAvailable()) { record.appendChild(logId); logId.setTextContent(String.valueOf(this.logId.value())); }
			if(this.utilityVolt.isAvailable()) { record.appendChild(utilityVolt); utilityVolt.setTextContent(String.valueOf(this.utilityVolt.value())); }
			if(this.utilityFreq.isAvailable()) { record.appendChild(utilityFreq); utilityFreq.setTextContent(String.valueOf(this.utilityFreq.value())); }
			if(this.utilityFailure.isAvailable()) { record.appendChild(utilityFailure); utilityFailure.setTextContent(String.valueOf(this.utilityFailure.value())); }
			if(this.utilityFreqFail.isAvailable()) { record.appendChild(utilityFreqFail); utilityFreqFail.setTextContent(String.valueOf(this.utilityFreqFail.value())); }
			if(this.utilityVoltFail.isAvailable()) { record.appendChild(utilityVoltFail); utilityVoltFail.setTextContent(String.valueOf(this.utilityVoltFail.value())); }

			if(this.outputVolt.isAvailable()) { record.appendChild(outputVolt); outputVolt.setTextContent(String.valueOf(this.outputVolt.value())); }
			if(this.outputLoad.isAvailable()) { record.appendChild(outputLoad); outputLoad.setTextContent(String.valueOf(this.outputLoad.value())); }
			if(this.outputFreq.isAvailable()) { record.appendChild(outputFreq); outputFreq.setTextContent(String.valueOf(this.outputFreq.value())); }
			if(this.outputCurrent.isAvailable()) { record.appendChild(outputCurrent); outputCurrent.setTextContent(String.valueOf(this.outputCurrent.value())); }
			if(this.outputOff.isAvailable()) { record.appendChild(outputOff); outputOff.setTextContent(String.valueOf(this.outputOff.value())); }
			if(this.outputShorted.isAvailable()) { record.appendChild(outputShorted); outputShorted.setTextContent(String.valueOf(this.outputShorted.value())); }
			if(this.outputHasLoad.isAvailable()) { record.appendChild(outputHasLoad); outputHasLoad.setTextContent(String.valueOf(this.outputHasLoad.value())); }
			if(this.outputOverload.isAvailable()) { record.appendChild(outputOverload); outputOverload.setTextContent(String.valueOf(this.outputOverload.value())); }
			if(this.outputFreqFail.isAvailable()) { record.appendChild(outputFreqFail); outputFreqFail.setTextContent(String.valueOf(this.outputFreqFail.value())); }
			if(this.outputVoltFail.isAvailable()) { record.appendChild(outputVoltFail); outputVoltFail.setTextContent(String.valueOf(this.outputVoltFail.value())); }
			if(this.boostActive.isAvailable()) { record.appendChild(boostActive); boostActive.setTextContent(String.valueOf(this.boostActive.value())); }
			if(this.buckActive.isAvailable()) { record.appendChild(buckActive); buckActive.setTextContent(String.valueOf(this.buckActive.value())); }
			if(this.bypassActive.isAvailable()) { record.appendChild(bypassActive); bypassActive.setTextContent(String.valueOf(this.bypassActive.value())); }
			if(this.bypassOverload.isAvailable()) { record.appendChild(bypassOverload); bypassOverload.setTextContent(String.valueOf(this.bypassOverload.value())); }
			
			if(this.manualOffPending.isAvailable()) { record.appendChild(manualOffPending); manualOffPending.setTextContent(String.valueOf(this.manualOffPending.value())); }
			if(this.manualOnPending.isAvailable()) { record.appendChild(manualOnPending); manualOnPending.setTextContent(String.valueOf(this.manualOnPending.value())); }
			if(this.autoOffPending.isAvailable()) { record.appendChild(autoOffPending); autoOffPending.setTextContent(String.valueOf(this.autoOffPending.value())); }
			if(this.autoOnPending.isAvailable()) { record.appendChild(autoOnPending); autoOnPending.setTextContent(String.valueOf(this.autoOnPending.value())); }
			if(this.outlet1State.isAvailable()) { record.appendChild(outlet1State); outlet1State.setTextContent(String.valueOf(this.outlet1State.value())); }
			if(this.outlet2State.isAvailable()) { record.appendChild(outlet2State); outlet2State.setTextContent(String.valueOf(this.outlet2State.value())); }
			if(this.batteryCapacity.isAvailable()) { record.appendChild(batteryCapacity); batteryCapacity.setTextContent(String.valueOf(this.batteryCapacity.value())); }
			if(this.batteryVolt.isAvailable()) { record.appendChild(batteryVolt); batteryVolt.setTextContent(String.valueOf(this.batteryVolt.value())); }
			if(this.remainingRuntime.isAvailable()) { record.appendChild(remainingRuntime); remainingRuntime.setTextContent(String.valueOf(this.remainingRuntime.value())); }
			if(this.remainingChargeTime.isAvailable()) { record.appendChild(remainingChargeTime); remainingChargeTime.setTextContent(String.valueOf(this.remainingChargeTime.value())); }
			if(this.batteryCapacityLow.isAvailable()) { record.appendChild(batteryCapacityLow); batteryCapacityLow.setTextContent(String.valueOf(this.batteryCapacityLow.value())); }
			if(this.batteryCapacityWarn.isAvailable()) { record.appendChild(batteryCapacityWarn); batteryCapacityWarn.setTextContent(String.valueOf(this.batteryCapacityWarn.value())); }
			if(this.batteryTesting.isAvailable()) { record.appendChild(batteryTesting); batteryTesting.setTextContent(String.valueOf(this.batteryTesting.value())); }
			
			if(this.batteryCharging.isAvailable()) { record.appendChild(batteryCharging); batteryCharging.setTextContent(String.valueOf(this.batteryCharging.value())); }
			if(this.batteryDischarging.isAvailable()) { record.appendChild(batteryDischarging); batteryDischarging.setTextContent(String.valueOf(this.batteryDischarging.value())); }
			if(this.batteryNeedReplace.isAvailable()) { record.appendChild(batteryNeedReplace); batteryNeedReplace.setTextContent(String.valueOf(this.batteryNeedReplace.value())); }
			if(this.batteryNotPresent.isAvailable()) { record.appendChild(batteryNotPresent); batteryNotPresent.setTextContent(String.valueOf(this.batteryNotPresent.value())); }
			if(this.temperature.isAvailable()) { record.appendChild(temperature); temperature.setTextContent(String.valueOf(this.temperature.value())); }
			if(this.overheat.isAvailable()) { record.appendChild(overheat); overheat.setTextContent(String.valueOf(this.overheat.value())); }
			if(this.buzzerBeeping.isAvailable()) { record.appendChild(buzzerBeeping); buzzerBeeping.setTextContent(String.valueOf(this.buzzerBeeping.value())); }
			if(this.hardwareFault.isAvailable()) { record.appendChild(hardwareFault); hardwareFault.setTextContent(String.valueOf(this.hardwareFault.value())); }
			
		} catch (DOMException e) { throw e; }
	}

	/**
	 * The value is not checked, so zero or negative times are stored and written as given.
	 */
	public void setTime(long time) { this.time = time; }

	/**
	 * Fills this record from an element shaped like writeXml output; a node with any other name is
	 * ignored and the record left unchanged. Fields missing from the element keep their current
	 * value and availability, so restoring into a reused record without calling reset first can
	 * combine old and new data.
	 */
	void restore(Node recordNode) {
		if (!recordNode.getNodeName().equals("record")) 
			return;
		// getChildNodes also returns whitespace text and comment nodes; their names, such as
		// #text, match no key below, so they are skipped.
		NodeList fields = recordNode.getChildNodes();
		for (int i = 0; i < fields.getLength(); i++) {
			Node field = fields.item(i);
			// getNodeName gives the name as written, so matching is case-sensitive and a namespace
			// prefix would prevent a match.
			String key = field.getNodeName();
			// getTextContent keeps any whitespace around the number, and Integer.valueOf and
			// Long.valueOf do not trim, so padded or non-numeric text throws
			// NumberFormatException, which is not caught here.
			String value = field.getTextContent();
			
			// Boolean tags use Boolean.valueOf, which yields true only for the text true in any
			// letter case and false for anything else, including empty text. Each setValue marks
			// its holder available, and a repeated tag overwrites the earlier one. Example:
			// utility_volt with text 230 leaves utilityVolt available with value 230, while
			// overheat with text yes leaves overheat available with value false.
			if(key.equals("id")) { id = Integer.valueOf(value); }
			else if(key.equals("time")) { time = Long.valueOf(value); } 
			else if(key.equals("log_id")) { logId.setValue(Integer.valueOf(value)); } 
			else if(key.equals("utility_volt")) { utilityVolt.setValue(Integer.valueOf(value)); }
			else if(key.equals("utility_freq")) { utilityFreq.setValue(Integer.valueOf(value)); }
			else if(key.equals("utility_failure")) { utilityFailure.setValue(Boolean.valueOf(value));}
			else if(key.equals("utility_freq_fail")) { utilityFreqFail.setValue(Boolean.valueOf(value)); }
			else if(key.equals("utility_volt_fail")) { utilityVoltFail.setValue(Boolean.valueOf(value)); }
			else if(key.equals("output_volt")) { outputVolt.setValue(Integer.valueOf(value)); }
			else if(key.equals("output_load")) { outputLoad.setValue(Integer.valueOf(value)); }
			else if(key.equals("output_freq")) { outputFreq.setValue(Integer.valueOf(value)); }
			else if(key.equals("output_current")) { outputCurrent.setValue(Integer.valueOf(value)); }
			else if(key.equals("output_off")) { outputOff.setValue(Boolean.valueOf(value));}
			else if(key.equals("output_shorted")) { outputShorted.setValue(Boolean.valueOf(value)); }
			else if(key.equals("output_has_load")) {outputHasLoad.setValue(Boolean.valueOf(value));}
			else if(key.equals("output_overload")) {outputOverload.setValue(Boolean.valueOf(value)); }
			else if(key.equals("output_freq_fail")) {outputFreqFail.setValue(Boolean.valueOf(value)); }
			else if(key.equals("output_volt_fail")) {outputVoltFail.setValue(Boolean.valueOf(value)); }
			else if(key.equals("boost_active")) {boostActive.setValue(Boolean.valueOf(value)); }
			else if(key.equals("buck_active")) {buckActive.setValue(Boolean.valueOf(value)); }
			else if(key.equals("bypass_active")) {bypassActive.setValue(Boolean.valueOf(value)); }
			else if(key.equals("bypass_overload")) {bypassOverload.setValue(Boolean.valueOf(value)); }
			
			else if(key.equals("manual_off_pending")) {manualOffPending.setValue(Boolean.valueOf(value)); }
			else if(key.equals("manual_on_pending")) {manualOnPending.setValue(Boolean.valueOf(value)); }
			else if(key.equals("auto_off_pending")) {autoOffPending.setValue(Boolean.valueOf(value)); }
			else if(key.equals("auto_on_pending")) {autoOnPending.setValue(Boolean.valueOf(value)); }
			else if(key.equals("outlet1_state")) {outlet1State.setValue(Integer.valueOf(value)); }
			else if(key.equals("outlet2_state")) {outlet2State.setValue(Integer.valueOf(value)); }
			else if(key.equals("battery_capacity")) {batteryCapacity.setValue(Integer.valueOf(value)); }
			else if(key.equals("battery_volt")) {batteryVolt.setValue(Integer.valueOf(value)); }
			else if(key.equals("remaining_runtime")) {remainingRuntime.setValue(Integer.valueOf(value)); }
			else if(key.equals("remaining_charge_time")) {remainingChargeTime.setValue(Integer.valueOf(value)); }
			else if(key.equals("battery_capacity_low")) {batteryCapacityLow.setValue(Boolean.valueOf(value)); }
			else if(key.equals("battery_capacity_warn")) {batteryCapacityWarn.setValue(Boolean.valueOf(value)); }
			else if(key.equals("battery_testing")) {batteryTesting.setValue(Boolean.valueOf(value)); }
			else if(key.equals("battery_charging")) {batteryCharging.setValue(Boolean.valueOf(value)); }
			else if(key.equals("battery_discharging")) {batteryDischarging.setValue(Boolean.valueOf(value)); }
			else if(key.equals("battery_need_replace")) {batteryNeedReplace.setValue(Boolean.valueOf(value)); }
			else if(key.equals("battery_not_present")) {batteryNotPresent.setValue(Boolean.valueOf(value)); }
			else if(key.equals("temperature")) {temperature.setValue(Integer.valueOf(value)); }
			else if(key.equals("overheat")) {overheat.setValue(Boolean.valueOf(value)); }
			else if(key.equals("buzzer_beeping")) {buzzerBeeping.setValue(Boolean.valueOf(value)); }
			else if(key.equals("hardware_fault")) {hardwareFault.setValue(Boolean.valueOf(value));}
		}
	}
	
	/**
	 * Base for the per-field holders: available tells whether a value has been set since creation
	 * or the last clearAvailable. As an inner class, each holder belongs to an enclosing LogRecord
	 * instance and can only be created through one.
	 */
	class ValueHolder {

		/**
		 * Starts false, so a new holder is left out of writeXml output.
		 */
		boolean available = false;
		
		ValueHolder() {
			
		}
		/**
		 * Lets a holder start out available with the default value 0 or false; this class's own
		 * fields use the no-argument form.
		 */
		ValueHolder(boolean available) {
			this.available = available;
		}
		
		public boolean isAvailable() {
			return available;
		}
		
		/**
		 * Resets only the flag; the stored value is kept and value() still returns it.
		 */
		void clearAvailable() {
			this.available = false;
		}

		/**
		 * Apart from the boolean constructor, this is the only path that sets the flag to true,
		 * and each subclass setValue goes through it.
		 */
		void markAvailable() {
			this.available = true;
		}
		
		
	}
	
	/**
	 * value defaults to false, and value() returns it whether or not the holder is available, so
	 * callers must check isAvailable to tell an unset flag from a real false.
	 */
	public class BooleanValue extends ValueHolder { 
		
		boolean value;
		
		BooleanValue() {
			
		}
		
		BooleanValue(boolean available) {
			super(available);
		}
		
		public boolean value() {
			return value;
		}
		
		/**
		 * Any call marks the holder available, even one storing false, so writeXml then emits the
		 * field with text false.
		 */
		public void setValue(boolean value) {
			markAvailable();
			this.value = value;
		}		
	}

	/**
	 * Same contract as BooleanValue: value defaults to 0 and means something only while
	 * isAvailable is true. setValue stores any int, negative values included, with no range check.
	 */
	public class IntValue2 extends ValueHolder { 
	
		int value;
		
		IntValue2() {
		}
		
		IntValue2(boolean available) {
			super(available);
		}
		
		public int value() {
			return value;
		}
		
		/**
		 * restore calls this with each parsed integer; a logId of -1 set this way is available and
		 * written, unlike the constructor's preset.
		 */
		public void setValue(int value) {
			markAvailable();
			this.value = value;
		}
	}
}
