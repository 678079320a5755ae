package com.alroza.ppbe.core.logging;

/**
 * One status record (a row of the status_record table, see StatusRecordDao): the time it was
 * taken, the event log entry it belongs to, and the readings of the device at that time. Each
 * reading sits in a slot that says whether it was measured, so a reading the device did not give
 * is told apart from a real 0 or false and is left out of the row.
 */
public class LogDetail {

	/** Row id; -1 until the record is stored or read back. */
	int id = -1;

	long time;

	IntSlot logId = new IntSlot();
	BooleanSlot threePhase = new BooleanSlot();
	IntSlot utilityVolt = new IntSlot();
	IntSlot utilityVoltP2 = new IntSlot();
	IntSlot utilityVoltP3 = new IntSlot();
	IntSlot utilityFreq = new IntSlot();
	IntSlot utilityFreqP2 = new IntSlot();
	IntSlot utilityFreqP3 = new IntSlot();
	BooleanSlot utilityFailure = new BooleanSlot();
	BooleanSlot utilityVoltFail = new BooleanSlot();
	BooleanSlot utilityFreqFail = new BooleanSlot();
	IntSlot utilityCurrent = new IntSlot();
	IntSlot utilityCurrentP2 = new IntSlot();
	IntSlot utilityCurrentP3 = new IntSlot();
	IntSlot utilityPowerFactor = new IntSlot();
	IntSlot utilityPowerFactorP2 = new IntSlot();
	IntSlot utilityPowerFactorP3 = new IntSlot();
	IntSlot bypassVolt = new IntSlot();
	IntSlot bypassVoltP2 = new IntSlot();
	IntSlot bypassVoltP3 = new IntSlot();
	IntSlot bypassFreq = new IntSlot();
	IntSlot bypassFreqP2 = new IntSlot();
	IntSlot bypassFreqP3 = new IntSlot();
	IntSlot bypassCurrent = new IntSlot();
	IntSlot bypassCurrentP2 = new IntSlot();
	IntSlot bypassCurrentP3 = new IntSlot();
	IntSlot bypassPowerFactor = new IntSlot();
	IntSlot bypassPowerFactorP2 = new IntSlot();
	IntSlot bypassPowerFactorP3 = new IntSlot();
	IntSlot outputVolt = new IntSlot();
	IntSlot outputVoltP2 = new IntSlot();
	IntSlot outputVoltP3 = new IntSlot();
	IntSlot outputFreq = new IntSlot();
	IntSlot outputFreqP2 = new IntSlot();
	IntSlot outputFreqP3 = new IntSlot();
	IntSlot outputLoad = new IntSlot();
	IntSlot outputLoadP2 = new IntSlot();
	IntSlot outputLoadP3 = new IntSlot();
	IntSlot outputCurrent = new IntSlot();
	IntSlot outputCurrentP2 = new IntSlot();
	IntSlot outputCurrentP3 = new IntSlot();
	BooleanSlot outputOff = new BooleanSlot();
	BooleanSlot outputShorted = new BooleanSlot();
	BooleanSlot outputHasLoad = new BooleanSlot();
	BooleanSlot outputOverload = new BooleanSlot();
	BooleanSlot outputFreqFail = new BooleanSlot();
	BooleanSlot outputVoltFail = new BooleanSlot();
	BooleanSlot boostActive = new BooleanSlot();
	BooleanSlot buckActive = new BooleanSlot();
	BooleanSlot bypassActive = new BooleanSlot();
	BooleanSlot bypassOverload = new BooleanSlot();
	BooleanSlot manualOffPending = new BooleanSlot();
	BooleanSlot manualOnPending = new BooleanSlot();
	BooleanSlot autoOffPending = new BooleanSlot();
	BooleanSlot autoOnPending = new BooleanSlot();
	IntSlot outlet1State = new IntSlot();
	IntSlot outlet2State = new IntSlot();
	IntSlot outputPowerFactor = new IntSlot();
	IntSlot outputPowerFactorP2 = new IntSlot();
	IntSlot outputPowerFactorP3 = new IntSlot();
	IntSlot outputActivePower = new IntSlot();
	IntSlot outputActivePowerP2 = new IntSlot();
	IntSlot outputActivePowerP3 = new IntSlot();
	IntSlot outputApparentPower = new IntSlot();
	IntSlot outputApparentPowerP2 = new IntSlot();
	IntSlot outputApparentPowerP3 = new IntSlot();
	IntSlot outputReactivePower = new IntSlot();
	IntSlot outputReactivePowerP2 = new IntSlot();
	IntSlot outputReactivePowerP3 = new IntSlot();
	IntSlot batteryCapacity = new IntSlot();
	IntSlot batteryVolt = new IntSlot();
	IntSlot batteryVoltNegative = new IntSlot();
	IntSlot batteryCurrent = new IntSlot();
	IntSlot batteryCurrentNegative = new IntSlot();
	IntSlot remainingRuntime = new IntSlot();
	IntSlot remainingChargeTime = new IntSlot();
	BooleanSlot batteryCapacityLow = new BooleanSlot();
	BooleanSlot batteryCapacityWarn = new BooleanSlot();
	BooleanSlot batteryTesting = new BooleanSlot();
	BooleanSlot batteryCharging = new BooleanSlot();
	BooleanSlot batteryDischarging = new BooleanSlot();
	BooleanSlot batteryNeedReplace = new BooleanSlot();
	BooleanSlot batteryNotPresent = new BooleanSlot();
	IntSlot temperature = new IntSlot();
	BooleanSlot overheat = new BooleanSlot();
	BooleanSlot buzzerBeeping = new BooleanSlot();
	BooleanSlot hardwareFault = new BooleanSlot();
	BooleanSlot maintenanceBreak = new BooleanSlot();

	/** A value that may not have been measured; setValue makes it available. */
	class OptionalSlot {
		boolean available;

		/** True when the slot holds a measured value. */
		public boolean available() {
			return available;
		}
	}

	public class IntSlot extends OptionalSlot {
		int value;

		/** The stored number; check available() first, an unset slot reads 0 (logId: -1). */
		public int value() {
			return value;
		}

		public void setValue(int i) {
			available = true;
			value = i;
		}
	}

	public class BooleanSlot extends OptionalSlot {
		boolean value;

		/** The stored flag; check available() first, an unset slot reads false. */
		public boolean value() {
			return value;
		}

		public void setValue(boolean b) {
			available = true;
			value = b;
		}
	}

	public LogDetail() {
		logId.value = -1;
	}

	/** The row id; -1 when the record has not been stored. */
	public int id() {
		return id;
	}

	/** Milliseconds since the epoch. */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public IntSlot getLogId() {
		return logId;
	}

	public BooleanSlot getThreePhase() {
		return threePhase;
	}

	public IntSlot getUtilityVolt() {
		return utilityVolt;
	}

	public IntSlot getUtilityVoltP2() {
		return utilityVoltP2;
	}

	public IntSlot getUtilityVoltP3() {
		return utilityVoltP3;
	}

	public IntSlot getUtilityFreq() {
		return utilityFreq;
	}

	public IntSlot getUtilityFreqP2() {
		return utilityFreqP2;
	}

	public IntSlot getUtilityFreqP3() {
		return utilityFreqP3;
	}

	public BooleanSlot getUtilityFailure() {
		return utilityFailure;
	}

	public BooleanSlot getUtilityVoltFail() {
		return utilityVoltFail;
	}

	public BooleanSlot getUtilityFreqFail() {
		return utilityFreqFail;
	}

	public IntSlot getUtilityCurrent() {
		return utilityCurrent;
	}

	public IntSlot getUtilityCurrentP2() {
		return utilityCurrentP2;
	}

	public IntSlot getUtilityCurrentP3() {
		return utilityCurrentP3;
	}

	public IntSlot getUtilityPowerFactor() {
		return utilityPowerFactor;
	}

	public IntSlot getUtilityPowerFactorP2() {
		return utilityPowerFactorP2;
	}

	public IntSlot getUtilityPowerFactorP3() {
		return utilityPowerFactorP3;
	}

	public IntSlot getBypassVolt() {
		return bypassVolt;
	}

	public IntSlot getBypassVoltP2() {
		return bypassVoltP2;
	}

	public IntSlot getBypassVoltP3() {
		return bypassVoltP3;
	}

	public IntSlot getBypassFreq() {
		return bypassFreq;
	}

	public IntSlot getBypassFreqP2() {
		return bypassFreqP2;
	}

	public IntSlot getBypassFreqP3() {
		return bypassFreqP3;
	}

	public IntSlot getBypassCurrent() {
		return bypassCurrent;
	}

	public IntSlot getBypassCurrentP2() {
		return bypassCurrentP2;
	}

	public IntSlot getBypassCurrentP3() {
		return bypassCurrentP3;
	}

	public IntSlot getBypassPowerFactor() {
		return bypassPowerFactor;
	}

	public IntSlot getBypassPowerFactorP2() {
		return bypassPowerFactorP2;
	}

	public IntSlot getBypassPowerFactorP3() {
		return bypassPowerFactorP3;
	}

	public IntSlot getOutputVolt() {
		return outputVolt;
	}

	public IntSlot getOutputVoltP2() {
		return outputVoltP2;
	}

	public IntSlot getOutputVoltP3() {
		return outputVoltP3;
	}

	public IntSlot getOutputFreq() {
		return outputFreq;
	}

	public IntSlot getOutputFreqP2() {
		return outputFreqP2;
	}

	public IntSlot getOutputFreqP3() {
		return outputFreqP3;
	}

	public IntSlot getOutputLoad() {
		return outputLoad;
	}

	public IntSlot getOutputLoadP2() {
		return outputLoadP2;
	}

	public IntSlot getOutputLoadP3() {
		return outputLoadP3;
	}

	public IntSlot getOutputCurrent() {
		return outputCurrent;
	}

	public IntSlot getOutputCurrentP2() {
		return outputCurrentP2;
	}

	public IntSlot getOutputCurrentP3() {
		return outputCurrentP3;
	}

	public BooleanSlot getOutputOff() {
		return outputOff;
	}

	public BooleanSlot getOutputShorted() {
		return outputShorted;
	}

	public BooleanSlot getOutputHasLoad() {
		return outputHasLoad;
	}

	public BooleanSlot getOutputOverload() {
		return outputOverload;
	}

	public BooleanSlot getOutputFreqFail() {
		return outputFreqFail;
	}

	public BooleanSlot getOutputVoltFail() {
		return outputVoltFail;
	}

	public BooleanSlot getBoostActive() {
		return boostActive;
	}

	public BooleanSlot getBuckActive() {
		return buckActive;
	}

	public BooleanSlot getBypassActive() {
		return bypassActive;
	}

	public BooleanSlot getBypassOverload() {
		return bypassOverload;
	}

	public BooleanSlot getManualOffPending() {
		return manualOffPending;
	}

	public BooleanSlot getManualOnPending() {
		return manualOnPending;
	}

	public BooleanSlot getAutoOffPending() {
		return autoOffPending;
	}

	public BooleanSlot getAutoOnPending() {
		return autoOnPending;
	}

	public IntSlot getOutlet1State() {
		return outlet1State;
	}

	public IntSlot getOutlet2State() {
		return outlet2State;
	}

	public IntSlot getOutputPowerFactor() {
		return outputPowerFactor;
	}

	public IntSlot getOutputPowerFactorP2() {
		return outputPowerFactorP2;
	}

	public IntSlot getOutputPowerFactorP3() {
		return outputPowerFactorP3;
	}

	public IntSlot getOutputActivePower() {
		return outputActivePower;
	}

	public IntSlot getOutputActivePowerP2() {
		return outputActivePowerP2;
	}

	public IntSlot getOutputActivePowerP3() {
		return outputActivePowerP3;
	}

	public IntSlot getOutputApparentPower() {
		return outputApparentPower;
	}

	public IntSlot getOutputApparentPowerP2() {
		return outputApparentPowerP2;
	}

	public IntSlot getOutputApparentPowerP3() {
		return outputApparentPowerP3;
	}

	public IntSlot getOutputReactivePower() {
		return outputReactivePower;
	}

	public IntSlot getOutputReactivePowerP2() {
		return outputReactivePowerP2;
	}

	public IntSlot getOutputReactivePowerP3() {
		return outputReactivePowerP3;
	}

	public IntSlot getBatteryCapacity() {
		return batteryCapacity;
	}

	public IntSlot getBatteryVolt() {
		return batteryVolt;
	}

	public IntSlot getBatteryVoltNegative() {
		return batteryVoltNegative;
	}

	public IntSlot getBatteryCurrent() {
		return batteryCurrent;
	}

	public IntSlot getBatteryCurrentNegative() {
		return batteryCurrentNegative;
	}

	public IntSlot getRemainingRuntime() {
		return remainingRuntime;
	}

	public IntSlot getRemainingChargeTime() {
		return remainingChargeTime;
	}

	public BooleanSlot getBatteryCapacityLow() {
		return batteryCapacityLow;
	}

	public BooleanSlot getBatteryCapacityWarn() {
		return batteryCapacityWarn;
	}

	public BooleanSlot getBatteryTesting() {
		return batteryTesting;
	}

	public BooleanSlot getBatteryCharging() {
		return batteryCharging;
	}

	public BooleanSlot getBatteryDischarging() {
		return batteryDischarging;
	}

	public BooleanSlot getBatteryNeedReplace() {
		return batteryNeedReplace;
	}

	public BooleanSlot getBatteryNotPresent() {
		return batteryNotPresent;
	}

	public IntSlot getTemperature() {
		return temperature;
	}

	public BooleanSlot getOverheat() {
		return overheat;
	}

	public BooleanSlot getBuzzerBeeping() {
		return buzzerBeeping;
	}

	public BooleanSlot getHardwareFault() {
		return hardwareFault;
	}

	public BooleanSlot getMaintenanceBreak() {
		return maintenanceBreak;
	}

	public void setId(int id) {
		this.id = id;
	}
}
