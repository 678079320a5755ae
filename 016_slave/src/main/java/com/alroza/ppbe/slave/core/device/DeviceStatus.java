/*
 * Holds the mutable status of one monitored device: many alarm and condition flags, the last known
 * outlet power and control states, int markers for outlet query progress, poll, error and
 * no-response counters, and the last reply's variables. The demand classes fetch one instance per
 * device through getConnections().getStatusTracker and read and write it on every poll, so flags
 * such as eventSent carry edge state between replies. Most members are plain field accessors; the
 * logic lies in reset(), setPowerRequested(), the capped no-response counter and the checks that
 * turn the int markers into booleans. Only ResultHolder.update is synchronized.
 */
package com.alroza.ppbe.slave.core.device;

import com.alroza.ppbe.core.snmp.HealthState;
import com.alroza.ppbe.core.snmp.PowerState;
import com.alroza.ppbe.core.snmp.SnmpVariable;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatus {
	
	public static final int EVENT_NONE = 0;
	public static final int EVENT_PENDING = 1;
	public static final int EVENT_DONE = 2;
	
	public static final int QUERY_NONE = 0;
	public static final int QUERY_SENT = 1;
	public static final int QUERY_DONE = 2;
	
	/**
	 * Cap for noResponseCount: incrementNoResponse stops at this value and isEnvironmentSensorLost
	 * turns true once it is reached, so three increments with no reset in between are needed.
	 */
	public static final int NO_RESPONSE_MAX_NUMBER = 3;
	
	/**
	 * Each boolean below starts false by default and returns to false in reset(), except
	 * initialized and acRestored; their setters store the value with no side effects, except
	 * setPowerRequested.
	 */
	private boolean powerRequested;       // 開機需求
	private boolean shutdownPending;      // 關機處理中
	private boolean restartPending;       // 重啟處理中
	/**
	 * A new instance starts false here, but reset() writes true, so after a reset this reads true
	 * until setInitialized changes it.
	 */
	private boolean initialized;          // 初始化
	private boolean alarmActive;          // 警告中
	private boolean systemHardwareFault;  // 系統硬體錯誤
	private boolean communicationLost;    // 通訊中斷
	private boolean batteryLow;
	private boolean outletOnRequest;      // Outlet 開機需求
	private boolean outletOffRequest;     // Outlet 關機需求
	private boolean overloadAlarm;        // 過載
	private boolean lowLoadAlarm;         // 低負載
	/**
	 * OutletStateDemand sets it after event 41 and clears it after event 79, and PowerOnDemand
	 * sets it on failure; reset() clears it, so a 79 still owed is never fired.
	 */
	private boolean eventSent;            // 是否已發出異常事件? (用於還原事件)
	private boolean overheatAlarm;        // 過熱
	private boolean fanFault;             // 風扇錯誤
	private boolean sensorFault;          // 傳感器錯誤
	private boolean tempHigh;             // 溫度過高
	private boolean humidityHigh;         // 濕度過高
	private boolean humidityLow;          // 濕度過低
	private boolean outletNoOutput;
	private boolean outletOverload;
	private boolean outletFault;
	private boolean outletLocked;
	private boolean outletDelayed;
	private boolean bankOverload;
	private boolean bankLowLoad;
	private boolean bankFault;
	private boolean phaseImbalance;
	private boolean inputFrequencyOut;
	private boolean inputVoltageLow;
	private boolean inputVoltageHigh;
	private boolean outputVoltageLow;
	private boolean outputVoltageHigh;
	private boolean bypassActive;
	private boolean batteryTestFailed;
	private boolean batteryReplace;
	private boolean batteryCharging;
	private boolean upsOnBattery;
	private boolean upsTestRunning;
	private boolean upsShutdownPending;
	private boolean upsRestartPending;
	/**
	 * Kept apart from outletShutdownTimeInsufficient further down; only its own setter and reset()
	 * change it.
	 */
	private boolean bankShutdownTimeInsufficient = false;  // 輸出關機時間不足
	
	// Flags and sensor states read from the agent's published status.
	private boolean batteryDischarging;
	private boolean batteryExhausted;
	private boolean batteryFault;
	private boolean batteryMissing;
	private boolean batteryNumberAbnormal;
	private boolean batteryTypeAbnormal;
	private boolean boostModuleInconsistent;
	private boolean buckModuleInconsistent;
	private boolean commRateInconsistent;
	private boolean humidityProtect;
	private boolean inverterLocked;
	private boolean moduleCountExceeded;
	private boolean moduleTypeInconsistent;
	private boolean networkFault;
	private boolean offTimeShort;
	private boolean onTimeShort;
	private boolean outletOverCurrent;
	private boolean outletOverheat;
	private boolean outputAlarm;
	private boolean overVoltage;
	private boolean overloadModelInconsistent;
	private boolean powerOn;
	private boolean ratedPowerInconsistent;
	private boolean shutdownSafe;
	private boolean temperatureProtect;
	private boolean chargerFault;
	private boolean systemOverheat;
	private boolean outletAbnormal;
	private boolean outletOn;
	private boolean runtimeInsufficient;
	/**
	 * These int states default to 0 and reset() writes 0 again; their setters store any value with
	 * no range check.
	 */
	private int temperatureState;
	private int humidityState;
	private int outletDataState;
	
	/**
	 * Both start UNKNOWN; OutletStateDemand.done compares them with each reply to spot
	 * transitions, and its onError sets them back to UNKNOWN.
	 */
	private PowerState outletState = PowerState.UNKNOWN;
	private HealthState controlState = HealthState.UNKNOWN;
	
	/**
	 * OutletStateDemand reads this to send a setup demand instead of event 41, and ShutdownDemand
	 * clears it after every reply.
	 */
	private boolean outletShutdownTimeInsufficient = false;  // 輸出端關機時間不足
	private boolean outletStartupPending = false;            // 輸出端開機處理中 (未到開機時間)
	
	/**
	 * The three query markers use -1 for never set: the is...Finished checks accept exactly 1, the
	 * ...EverFinished checks any value but -1. Example: -1 gives false and false, 1 gives true and
	 * true, 0 would give false and true.
	 */
	private int outletSettingStatus = -1;                    // 查詢結束
	private int outletSettingQueried = -1;                   // 查詢時機
	private int outletStatusQuery = -1;                      // 查詢結束
	
	/**
	 * Never reassigned: reset() calls its reset() in place, so a reference taken from
	 * getStatusSnapshot stays the current snapshot.
	 */
	private AtsState statusSnapshot = new AtsState();
	/**
	 * These two counters change only through their setters and reset(); nothing in this class
	 * increments them.
	 */
	private int pollCount = 0;
	private int errorCount = 0;
	/**
	 * Changed only by incrementNoResponse, setResponded and reset(), which keeps it between 0 and
	 * NO_RESPONSE_MAX_NUMBER.
	 */
	private int noResponseCount = 0;
	
	private boolean environmentInstall = false;
	/**
	 * reset() does not touch this flag, so it keeps its value across resets.
	 */
	private boolean acRestored;  // 環控傳感器安裝判斷
	
	/**
	 * reset() neither replaces nor clears this list, so its records outlive a reset.
	 */
	private RecordList channelStatus = new RecordList();
	
	/**
	 * The variables of the last outlet reply for this device.
	 */
	private final ResultHolder resultHolder = new ResultHolder();
	
	/**
	 * There is one holder per device: the field is final and reset() leaves it alone, so the last
	 * stored reply survives a reset. OutletStateDemand and ShutdownDemand both write into it.
	 */
	public ResultHolder getResultHolder() {
		return resultHolder;
	}
	
	/**
	 * Static nested, so it holds no link to its DeviceStatus. It starts with an empty list, and
	 * each update swaps the whole list rather than merging, so only the latest reply is kept.
	 */
	public static class ResultHolder {
		private List<SnmpVariable<?>> result = new ArrayList<SnmpVariable<?>>();
		
		/**
		 * The caller's list is kept by reference, not copied; the demands pass a new list from
		 * Collections.list on each call, so no two devices share one.
		 */
		public synchronized void update(List<SnmpVariable<?>> result) {
			this.result = result;
		}
	}
	
	/**
	 * Brings the status back to its starting values, with these differences from a new object:
	 * initialized becomes true, and acRestored, channelStatus and resultHolder keep what they
	 * held.
	 */
	public void reset() {
		powerRequested = false;
		shutdownPending = false;
		restartPending = false;
		initialized = true;
		alarmActive = false;
		systemHardwareFault = false;
		communicationLost = false;
		batteryLow = false;
		outletOnRequest = false;
		outletOffRequest = false;
		overloadAlarm = false;
		lowLoadAlarm = false;
		eventSent = false;
		overheatAlarm = false;
		fanFault = false;
		sensorFault = false;
		tempHigh = false;
		humidityHigh = false;
		humidityLow = false;
		outletNoOutput = false;
		outletOverload = false;
		outletFault = false;
		outletLocked = false;
		outletDelayed = false;
		bankOverload = false;
		bankLowLoad = false;
		bankFault = false;
		phaseImbalance = false;
		inputFrequencyOut = false;
		inputVoltageLow = false;
		inputVoltageHigh = false;
		outputVoltageLow = false;
		outputVoltageHigh = false;
		bypassActive = false;
		batteryTestFailed = false;
		batteryReplace = false;
		batteryCharging = false;
		upsOnBattery = false;
		upsTestRunning = false;
		upsShutdownPending = false;
		upsRestartPending = false;
		bankShutdownTimeInsufficient = false;
		outletState = PowerState.UNKNOWN;
		controlState = HealthState.UNKNOWN;
		outletShutdownTimeInsufficient = false;
		outletStartupPending = false;
		// Set to -1 rather than 0, so both the finished and the ever-finished checks read false
		// again until the next demand writes 1.
		outletSettingStatus = -1;
		outletSettingQueried = -1;
		outletStatusQuery = -1;
		statusSnapshot.reset();
		// noResponseCount back at 0 makes isEnvironmentSensorLost false at once.
		pollCount = 0;
		errorCount = 0;
		noResponseCount = 0;
		environmentInstall = false;
		batteryDischarging = false;
		batteryExhausted = false;
		batteryFault = false;
		batteryMissing = false;
		batteryNumberAbnormal = false;
		batteryTypeAbnormal = false;
		boostModuleInconsistent = false;
		buckModuleInconsistent = false;
		commRateInconsistent = false;
		humidityProtect = false;
		inverterLocked = false;
		moduleCountExceeded = false;
		moduleTypeInconsistent = false;
		networkFault = false;
		offTimeShort = false;
		onTimeShort = false;
		outletOverCurrent = false;
		outletOverheat = false;
		outputAlarm = false;
		overVoltage = false;
		overloadModelInconsistent = false;
		powerOn = false;
		ratedPowerInconsistent = false;
		shutdownSafe = false;
		temperatureProtect = false;
		chargerFault = false;
		systemOverheat = false;
		outletAbnormal = false;
		outletOn = false;
		runtimeInsufficient = false;
		temperatureState = 0;
		humidityState = 0;
		outletDataState = 0;
	}
	
	// Setter
	
	public void setEventSent(boolean eventSent) {
		this.eventSent = eventSent;
	}

	/**
	 * Setting true also clears outletOnRequest, and setting false clears outletOffRequest; the
	 * other request flag stays. Example: with both request flags true, setPowerRequested(true)
	 * leaves outletOnRequest false and outletOffRequest true.
	 */
	public void setPowerRequested(boolean powerRequested) {
		this.powerRequested = powerRequested;
		if (powerRequested) {
			setOutletOnRequest(false);
		} else {
			setOutletOffRequest(false);
		}
	}
	
	public void setShutdownPending(boolean shutdownPending) {
		this.shutdownPending = shutdownPending;
	}
	
	public void setRestartPending(boolean restartPending) {
		this.restartPending = restartPending;
	}
	
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}
	
	public void setAlarmActive(boolean alarmActive) {
		this.alarmActive = alarmActive;
	}

	public void setSystemHardwareFault(boolean systemHardwareFault) {
		this.systemHardwareFault = systemHardwareFault;
	}

	public void setCommunicationLost(boolean communicationLost) {
		this.communicationLost = communicationLost;
	}
	
	public void setBatteryLow(boolean batteryLow) {
		this.batteryLow = batteryLow;
	}
	
	public void setOutletOnRequest(boolean outletOnRequest) {
		this.outletOnRequest = outletOnRequest;
	}

	public void setOutletOffRequest(boolean outletOffRequest) {
		this.outletOffRequest = outletOffRequest;
	}

	public void setOverloadAlarm(boolean overloadAlarm) {
		this.overloadAlarm = overloadAlarm;
	}

	public void setLowLoadAlarm(boolean lowLoadAlarm) {
		this.lowLoadAlarm = lowLoadAlarm;
	}
	
	public void setOverheatAlarm(boolean overheatAlarm) {
		this.overheatAlarm = overheatAlarm;
	}
	
	public void setFanFault(boolean fanFault) {
		this.fanFault = fanFault;
	}
	
	public void setSensorFault(boolean sensorFault) {
		this.sensorFault = sensorFault;
	}
	
	public void setTempHigh(boolean tempHigh) {
		this.tempHigh = tempHigh;
	}

	public void setHumidityHigh(boolean humidityHigh) {
		this.humidityHigh = humidityHigh;
	}

	public void setHumidityLow(boolean humidityLow) {
		this.humidityLow = humidityLow;
	}
	
	public void setOutletNoOutput(boolean outletNoOutput) {
		this.outletNoOutput = outletNoOutput;
	}

	public void setOutletOverload(boolean outletOverload) {
		this.outletOverload = outletOverload;
	}

	public void setOutletFault(boolean outletFault) {
		this.outletFault = outletFault;
	}

	public void setOutletLocked(boolean outletLocked) {
		this.outletLocked = outletLocked;
	}

	public void setOutletDelayed(boolean outletDelayed) {
		this.outletDelayed = outletDelayed;
	}
	
	public void setBankOverload(boolean bankOverload) {
		this.bankOverload = bankOverload;
	}

	public void setBankLowLoad(boolean bankLowLoad) {
		this.bankLowLoad = bankLowLoad;
	}

	public void setBankFault(boolean bankFault) {
		this.bankFault = bankFault;
	}
	
	public void setPhaseImbalance(boolean phaseImbalance) {
		this.phaseImbalance = phaseImbalance;
	}
	
	public void setInputFrequencyOut(boolean inputFrequencyOut) {
		this.inputFrequencyOut = inputFrequencyOut;
	}

	public void setInputVoltageLow(boolean inputVoltageLow) {
		this.inputVoltageLow = inputVoltageLow;
	}

	public void setInputVoltageHigh(boolean inputVoltageHigh) {
		this.inputVoltageHigh = inputVoltageHigh;
	}
	
	public void setOutputVoltageLow(boolean outputVoltageLow) {
		this.outputVoltageLow = outputVoltageLow;
	}
	
	public void setOutputVoltageHigh(boolean outputVoltageHigh) {
		this.outputVoltageHigh = outputVoltageHigh;
	}
	
	public void setBypassActive(boolean bypassActive) {
		this.bypassActive = bypassActive;
	}
	
	public void setBatteryTestFailed(boolean batteryTestFailed) {
		this.batteryTestFailed = batteryTestFailed;
	}
	
	public void setBatteryReplace(boolean batteryReplace) {
		this.batteryReplace = batteryReplace;
	}

	public void setBatteryCharging(boolean batteryCharging) {
		this.batteryCharging = batteryCharging;
	}

	public void setUpsOnBattery(boolean upsOnBattery) {
		this.upsOnBattery = upsOnBattery;
	}

	public void setUpsTestRunning(boolean upsTestRunning) {
		this.upsTestRunning = upsTestRunning;
	}

	public void setUpsShutdownPending(boolean upsShutdownPending) {
		this.upsShutdownPending = upsShutdownPending;
	}

	public void setUpsRestartPending(boolean upsRestartPending) {
		this.upsRestartPending = upsRestartPending;
	}
	
	public void setBankShutdownTimeInsufficient(boolean bankShutdownTimeInsufficient) {
		this.bankShutdownTimeInsufficient = bankShutdownTimeInsufficient;
	}

	public void setOutletShutdownTimeInsufficient(boolean outletShutdownTimeInsufficient) {
		this.outletShutdownTimeInsufficient = outletShutdownTimeInsufficient;
	}
	
	public void setOutletStartupPending(boolean outletStartupPending) {
		this.outletStartupPending = outletStartupPending;
	}
	
	/**
	 * Stored as given with no change detection; OutletStateDemand.done compares with the stored
	 * value before calling.
	 */
	public void setOutletState(PowerState outletState) {
		this.outletState = outletState;
	}
	
	public void setControlState(HealthState controlState) {
		this.controlState = controlState;
	}
	
	public void setResponded(boolean responded) {
		if (!responded) {
			this.noResponseCount = 0;
		}
	}
	
	/**
	 * OutletStateDemand.onError writes 1 here, which makes both outlet-setting checks true.
	 */
	public void setOutletSettingStatus(int outletQueryFinished) {
		this.outletSettingStatus = outletQueryFinished;
	}
	
	/**
	 * ShutdownDemand writes 1 from both of its callbacks.
	 */
	public void setOutletSettingQueried(int outletSettingQueried) {
		this.outletSettingQueried = outletSettingQueried;
	}
	
	/**
	 * OutletStateDemand.done writes 1 on every reply that carries both outlet values.
	 */
	public void setOutletStatusQuery(int outletStatusQuery) {
		this.outletStatusQuery = outletStatusQuery;
	}
	
	public void setPollCount(int pollCount) {
		this.pollCount = pollCount;
	}
	
	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	
	/**
	 * Saturates at NO_RESPONSE_MAX_NUMBER: at 3, further calls leave 3, so the count cannot
	 * overflow and the sensor stays reported lost until setResponded(false) or reset() writes 0.
	 */
	public void incrementNoResponse() {
		if (noResponseCount < NO_RESPONSE_MAX_NUMBER) {
			noResponseCount++;
		}
	}
	
	public boolean isAcRestored() {
		return acRestored;
	}

	public void setAcRestored(boolean acRestored) {
		this.acRestored = acRestored;
	}
	
	public void setEnvironmentInstall(boolean environmentInstall) {
		this.environmentInstall = environmentInstall;
	}

	// Getter
	
	public boolean isEventSent() {
		return eventSent;
	}
	
	public boolean isPowerRequested() {
		return powerRequested;
	}
	
	public boolean isShutdownPending() {
		return shutdownPending;
	}
	
	public boolean isRestartPending() {
		return restartPending;
	}
	
	public boolean isInitialized() {
		return initialized;
	}
	
	public boolean isAlarmActive() {
		return alarmActive;
	}

	public boolean isSystemHardwareFault() {
		return systemHardwareFault;
	}

	public boolean isCommunicationLost() {
		return communicationLost;
	}
	
	public boolean isBatteryLow() {
		return batteryLow;
	}
	
	public boolean isOutletOnRequest() {
		return outletOnRequest;
	}

	public boolean isOutletOffRequest() {
		return outletOffRequest;
	}

	public boolean isOverloadAlarm() {
		return overloadAlarm;
	}

	public boolean isLowLoadAlarm() {
		return lowLoadAlarm;
	}
	
	public boolean isOverheatAlarm() {
		return overheatAlarm;
	}
	
	public boolean isFanFault() {
		return fanFault;
	}
	
	public boolean isSensorFault() {
		return sensorFault;
	}
	
	public boolean isTempHigh() {
		return tempHigh;
	}
	
	public boolean isHumidityHigh() {
		return humidityHigh;
	}
	
	public boolean isHumidityLow() {
		return humidityLow;
	}
	
	public boolean isOutletNoOutput() {
		return outletNoOutput;
	}

	public boolean isOutletOverload() {
		return outletOverload;
	}

	public boolean isOutletFault() {
		return outletFault;
	}

	public boolean isOutletLocked() {
		return outletLocked;
	}

	public boolean isOutletDelayed() {
		return outletDelayed;
	}

	public boolean isBankOverload() {
		return bankOverload;
	}

	public boolean isBankLowLoad() {
		return bankLowLoad;
	}

	public boolean isBankFault() {
		return bankFault;
	}
	
	public boolean isPhaseImbalance() {
		return phaseImbalance;
	}
	
	public boolean isInputFrequencyOut() {
		return inputFrequencyOut;
	}

	public boolean isInputVoltageLow() {
		return inputVoltageLow;
	}

	public boolean isInputVoltageHigh() {
		return inputVoltageHigh;
	}

	public boolean isOutputVoltageLow() {
		return outputVoltageLow;
	}
	
	public boolean isOutputVoltageHigh() {
		return outputVoltageHigh;
	}
	
	public boolean isBypassActive() {
		return bypassActive;
	}
	
	public boolean isBatteryTestFailed() {
		return batteryTestFailed;
	}
	
	public boolean isBatteryReplace() {
		return batteryReplace;
	}

	public boolean isBatteryCharging() {
		return batteryCharging;
	}

	public boolean isUpsOnBattery() {
		return upsOnBattery;
	}

	public boolean isUpsTestRunning() {
		return upsTestRunning;
	}

	public boolean isUpsShutdownPending() {
		return upsShutdownPending;
	}

	public boolean isUpsRestartPending() {
		return upsRestartPending;
	}
	
	public boolean isBankShutdownTimeInsufficient() {
		return bankShutdownTimeInsufficient;
	}

	public PowerState getOutletState() {
		return outletState;
	}

	public HealthState getControlState() {
		return controlState;
	}

	public boolean isOutletShutdownTimeInsufficient() {
		return outletShutdownTimeInsufficient;
	}

	public boolean isOutletStartupPending() {
		return outletStartupPending;
	}
	
	/**
	 * True only for exactly 1; the initial -1 and every other value give false.
	 */
	public boolean isQueryOutletSettingFinished() {
		if (outletSettingStatus == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * True once anything but -1 was stored; after reset() it is false again.
	 */
	public boolean isOutletSettingEverFinished() {
		if (outletSettingStatus != -1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Both ShutdownDemand callbacks write 1, so true means a reply or a failure was handled, not
	 * which.
	 */
	public boolean isOutletSettingQueried() {
		if (outletSettingQueried == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only for exactly 1, the value OutletStateDemand.done writes.
	 */
	public boolean isQueryOutletStatusFinished() {
		if (outletStatusQuery == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * False only while the marker still holds -1 from construction or reset().
	 */
	public boolean isOutletStatusEverFinished() {
		if (outletStatusQuery != -1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the same object each time, including after reset().
	 */
	public AtsState getStatusSnapshot() {
		return statusSnapshot;
	}
	
	public int getPollCount() {
		return pollCount;
	}
	
	public int getErrorCount() {
		return errorCount;
	}

	/**
	 * Example: three incrementNoResponse calls bring the count to 3, which meets the cap and gives
	 * true; after two calls it is 2 and gives false.
	 */
	public boolean isEnvironmentSensorLost() {
		if (noResponseCount >= NO_RESPONSE_MAX_NUMBER) {
			return true;
		}
		return false;
	}
	
	public boolean isEnvironmentInstall() {
		return environmentInstall;
	}
	
	/**
	 * Returns the same list object each time, with records kept across reset().
	 */
	public RecordList getChannelStatus() {
		return channelStatus;
	}

	/**
	 * The accessor pairs from here on store and return their fields with no side effects, and
	 * reset() sets each of these flags false.
	 */
	public boolean isBatteryDischarging() {
		return batteryDischarging;
	}

	public void setBatteryDischarging(boolean batteryDischarging) {
		this.batteryDischarging = batteryDischarging;
	}

	public boolean isBatteryExhausted() {
		return batteryExhausted;
	}

	public void setBatteryExhausted(boolean batteryExhausted) {
		this.batteryExhausted = batteryExhausted;
	}

	public boolean isBatteryFault() {
		return batteryFault;
	}

	public void setBatteryFault(boolean batteryFault) {
		this.batteryFault = batteryFault;
	}

	public boolean isBatteryMissing() {
		return batteryMissing;
	}

	public void setBatteryMissing(boolean batteryMissing) {
		this.batteryMissing = batteryMissing;
	}

	public boolean isBatteryNumberAbnormal() {
		return batteryNumberAbnormal;
	}

	public void setBatteryNumberAbnormal(boolean batteryNumberAbnormal) {
		this.batteryNumberAbnormal = batteryNumberAbnormal;
	}

	public boolean isBatteryTypeAbnormal() {
		return batteryTypeAbnormal;
	}

	public void setBatteryTypeAbnormal(boolean batteryTypeAbnormal) {
		this.batteryTypeAbnormal = batteryTypeAbnormal;
	}

	public boolean isBoostModuleInconsistent() {
		return boostModuleInconsistent;
	}

	public void setBoostModuleInconsistent(boolean boostModuleInconsistent) {
		this.boostModuleInconsistent = boostModuleInconsistent;
	}

	public boolean isBuckModuleInconsistent() {
		return buckModuleInconsistent;
	}

	public void setBuckModuleInconsistent(boolean buckModuleInconsistent) {
		this.buckModuleInconsistent = buckModuleInconsistent;
	}

	public boolean isCommRateInconsistent() {
		return commRateInconsistent;
	}

	public void setCommRateInconsistent(boolean commRateInconsistent) {
		this.commRateInconsistent = commRateInconsistent;
	}

	public boolean isHumidityProtect() {
		return humidityProtect;
	}

	public void setHumidityProtect(boolean humidityProtect) {
		this.humidityProtect = humidityProtect;
	}

	public boolean isInverterLocked() {
		return inverterLocked;
	}

	public void setInverterLocked(boolean inverterLocked) {
		this.inverterLocked = inverterLocked;
	}

	public boolean isModuleCountExceeded() {
		return moduleCountExceeded;
	}

	public void setModuleCountExceeded(boolean moduleCountExceeded) {
		this.moduleCountExceeded = moduleCountExceeded;
	}

	public boolean isModuleTypeInconsistent() {
		return moduleTypeInconsistent;
	}

	public void setModuleTypeInconsistent(boolean moduleTypeInconsistent) {
		this.moduleTypeInconsistent = moduleTypeInconsistent;
	}

	public boolean isNetworkFault() {
		return networkFault;
	}

	public void setNetworkFault(boolean networkFault) {
		this.networkFault = networkFault;
	}

	public boolean isOffTimeShort() {
		return offTimeShort;
	}

	public void setOffTimeShort(boolean offTimeShort) {
		this.offTimeShort = offTimeShort;
	}

	public boolean isOnTimeShort() {
		return onTimeShort;
	}

	public void setOnTimeShort(boolean onTimeShort) {
		this.onTimeShort = onTimeShort;
	}

	public boolean isOutletOverCurrent() {
		return outletOverCurrent;
	}

	public void setOutletOverCurrent(boolean outletOverCurrent) {
		this.outletOverCurrent = outletOverCurrent;
	}

	public boolean isOutletOverheat() {
		return outletOverheat;
	}

	public void setOutletOverheat(boolean outletOverheat) {
		this.outletOverheat = outletOverheat;
	}

	public boolean isOutputAlarm() {
		return outputAlarm;
	}

	public void setOutputAlarm(boolean outputAlarm) {
		this.outputAlarm = outputAlarm;
	}

	public boolean isOverVoltage() {
		return overVoltage;
	}

	public void setOverVoltage(boolean overVoltage) {
		this.overVoltage = overVoltage;
	}

	public boolean isOverloadModelInconsistent() {
		return overloadModelInconsistent;
	}

	public void setOverloadModelInconsistent(boolean overloadModelInconsistent) {
		this.overloadModelInconsistent = overloadModelInconsistent;
	}

	public boolean isPowerOn() {
		return powerOn;
	}

	public void setPowerOn(boolean powerOn) {
		this.powerOn = powerOn;
	}

	public boolean isRatedPowerInconsistent() {
		return ratedPowerInconsistent;
	}

	public void setRatedPowerInconsistent(boolean ratedPowerInconsistent) {
		this.ratedPowerInconsistent = ratedPowerInconsistent;
	}

	public boolean isShutdownSafe() {
		return shutdownSafe;
	}

	public void setShutdownSafe(boolean shutdownSafe) {
		this.shutdownSafe = shutdownSafe;
	}

	public boolean isTemperatureProtect() {
		return temperatureProtect;
	}

	public void setTemperatureProtect(boolean temperatureProtect) {
		this.temperatureProtect = temperatureProtect;
	}

	public void setChargerFault(boolean chargerFault) {
		this.chargerFault = chargerFault;
	}

	public void setSystemOverheat(boolean systemOverheat) {
		this.systemOverheat = systemOverheat;
	}

	public void setOutletAbnormal(boolean outletAbnormal) {
		this.outletAbnormal = outletAbnormal;
	}

	public void setOutletOn(boolean outletOn) {
		this.outletOn = outletOn;
	}

	public void setRuntimeInsufficient(boolean runtimeInsufficient) {
		this.runtimeInsufficient = runtimeInsufficient;
	}

	/**
	 * Returns 0 until a setter stores another value, and 0 again after reset().
	 */
	public int getTemperatureState() {
		return temperatureState;
	}

	public void setTemperatureState(int temperatureState) {
		this.temperatureState = temperatureState;
	}

	public int getHumidityState() {
		return humidityState;
	}

	public void setHumidityState(int humidityState) {
		this.humidityState = humidityState;
	}

	/**
	 * Like the other int states, stored without a range check and returned to 0 by reset().
	 */
	public void setOutletDataState(int outletDataState) {
		this.outletDataState = outletDataState;
	}
}
