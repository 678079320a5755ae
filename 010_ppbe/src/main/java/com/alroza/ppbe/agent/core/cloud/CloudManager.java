/*
 * Turns the agent's live device state and stored device records into cloud messages and hands them
 * to a shared cloud client. Routine status, event and battery publishes all build a PublishData
 * snapshot through buildPublishData. That method reads the poller's state sets plus the status and
 * property maps for 1L, and maps numeric state codes to the publish enums. handleEvent first
 * stores a local UpsStatusRecord built the same way by buildUpsStatusRecord, then publishes cloud
 * event bits and a website event, and reports whether the event is alert level. Preference fields
 * are encrypted before saving and decrypted after loading; the remaining public methods pass
 * straight through to the client.
 */
package com.alroza.ppbe.agent.core.cloud;

import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.DeviceInformation2;
import com.alroza.ppbe.agent.core.DeviceStatusPoller;
import com.alroza.ppbe.agent.core.DeviceStatusPoller.StateSet;
import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.core.AlarmStateTracker.AlarmType;
import com.alroza.ppbe.agent.core.FaultTracker;
import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;
import com.alroza.ppbe.agent.database.model.field.DiagnosticType;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceDiagnostics;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDeviceDiagnosticsService;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.AppConfig;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventTable;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import powerpanel.business.cloud.CloudAccount;
import powerpanel.business.cloud.CloudClient;
import powerpanel.business.cloud.CloudEvent;
import powerpanel.business.cloud.CloudEvent.CloudEventCode;
import powerpanel.business.cloud.CloudRequest;
import powerpanel.business.cloud.CloudWebsiteEvent.WebsiteEventId;
import powerpanel.business.cloud.PublishData;
import powerpanel.business.cloud.PublishData.BatteryReplacementDateFrom;
import powerpanel.business.cloud.PublishData.BatteryStatus;
import powerpanel.business.cloud.PublishData.BatteryTestFrom;
import powerpanel.business.cloud.PublishData.BatteryTestResult;
import powerpanel.business.cloud.PublishData.CloudClientType;
import powerpanel.business.cloud.PublishData.DeviceType;
import powerpanel.business.cloud.PublishData.InputStatus;
import powerpanel.business.cloud.PublishData.OutputStatus;
import powerpanel.business.cloud.PublishData.PowerSource;
import powerpanel.business.cloud.PublishData.SystemStatus;
import powerpanel.business.cloud.PublishData.UpsState;
import powerpanel.business.cloud.PublishSetting;
import powerpanel.business.cloud.crypto.CloudCipher;
import powerpanel.business.cloud.database.model.ActiveMessage;
import powerpanel.business.cloud.database.model.BatteryReplacementDateInformation;
import powerpanel.business.cloud.database.model.BatteryReplacementDateMessage;
import powerpanel.business.cloud.database.model.BatteryTestMessage;
import powerpanel.business.cloud.database.model.CloudPreference;
import powerpanel.business.cloud.database.model.DeviceInformation;
import powerpanel.business.cloud.database.model.NotifyMessage;
import powerpanel.business.cloud.database.model.UpsBHIinfo;
import powerpanel.business.cloud.database.model.UpsStatusRecord;
import powerpanel.business.cloud.database.model.WebsiteSetting;

/**
 * Field initialisers fetch three database services through SpringUtilAgent, so each instance looks
 * them up once, before the constructor body runs.
 */
public class CloudManager {
	private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
	private DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
	
	/**
	 * Static, so every instance shares one client; each constructor call reassigns it with
	 * whatever CloudClient.getInstance returns for the same configuration values.
	 */
	private static CloudClient cloudClient;
	boolean connected = false;
	/**
	 * Becomes true in sendDeviceInformation only when the client reports the device-information
	 * publish succeeded; nothing in this class resets it.
	 */
	boolean deviceInfoSent = false;

	/**
	 * Copied into the Dur field only for snapshots built with isScheduled false; it stays 0 until
	 * setDuration is called.
	 */
	private int duration = 0;

	/**
	 * Every connection and credential setting comes from CipherKeys, and the local data path from
	 * AppConfig.
	 */
	public CloudManager(){
		cloudClient = CloudClient.getInstance(CipherKeys.getCloudHost(),
				AppConfig.getDataPath(),
				CipherKeys.getMqttUser(),
				CipherKeys.getMqttPassword(),
				CipherKeys.getCipherKey(),
				CipherKeys.getCipherSalt(),
				CipherKeys.getApiHost(),
				CipherKeys.getApiKey(),
				CipherKeys.getApiSecret(),
				CipherKeys.getAppId());
	}

	/**
	 * Builds a full scheduled snapshot first and overwrites its Event afterwards; the order
	 * matters because buildPublishData sets Event to an empty CloudEvent whenever the property map
	 * is present.
	 */
	private void publishEvent(CloudEvent cloudEvent) {
		PublishData data = this.buildPublishData(true);
		data.Event = cloudEvent;
		publishData(data);
	}

	private void publishData(PublishData data) {
		Logger.println("[Cloud] publish status");
		cloudClient.publish(data);
	}

	/**
	 * Returns a fresh snapshot in which any field whose source entry is missing or unavailable
	 * keeps its default instead of failing the build. Numeric keys index the status and property
	 * maps; isScheduled false adds the current duration.
	 */
	private PublishData buildPublishData(boolean isScheduled){
		PublishData data = new PublishData();
		// Epoch seconds: the millisecond clock value is divided by 1000 as a long, so the
		// sub-second part is dropped.
		data.tstamp = new Timestamp(System.currentTimeMillis()).getTime()/ 1000;

		//record status
		DeviceStatusPoller deviceStatus = SystemState.getInstance().getDeviceStatus();
		// Both maps are read fresh for 1L on every call, so a snapshot reflects the stored values
		// at the moment it is built.
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);

		StateSet transferState = null;
		StateSet outputState = null;
		StateSet batteryState = null;
		StateSet alarmState = null;

		DbDeviceStatus statusInBy = null, statusVolt = null, statusFreq = null;
		DbDeviceStatus statusTmp = null;
		DbDeviceStatus statusOutVolt = null, statusOutFreq = null;
		DbDeviceStatus statusOutCur = null;
		DbDeviceStatus statusBatLvl = null, statusBatRun = null, statusBatVolt = null;
		DbDeviceProperty statusSN = null, statusFV = null;
		DbDeviceProperty statusWF = null, statusLP = null;

		// A state set is used only when it reports itself available; otherwise InSta is left
		// unset.
		if(deviceStatus.getTransferStates().isAvailable()){
			transferState = deviceStatus.getTransferStates();
		}
		// The if-chain fixes a priority: the first matching code wins, so a set holding both 2 and
		// 4 reports POWER_OUTAGE. An empty set counts as NORMAL, while a non-empty set holding
		// none of the listed codes leaves InSta unset.
		if(null != transferState){
			if(transferState.hasState(2)){
				data.InSta = InputStatus.POWER_OUTAGE;
			}
			else if(transferState.hasState(4)){
				data.InSta = InputStatus.UNDER_VOLTAGE;
			}
			else if(transferState.hasState(3)){
				data.InSta = InputStatus.OVER_VOLTAGE;
			}
			else if(transferState.hasState(5)){
				data.InSta = InputStatus.FREQUENCY_FAILURE;
			}
			else if (transferState.hasState(0) || transferState.getStates().size() == 0) {
				data.InSta = InputStatus.NORMAL;
			}
		}

		//AC input Volt
		statusInBy = dbDeviceStatusMap.get(0);
		if(null != statusInBy && statusInBy.isAvailable()){
			List<Integer> inVoltList = statusInBy.getIntListValue();
			// Only the first list element is published; scaleMilli divides by 1000, so a stored
			// 230000 is sent as 230.0.
			data.InVolt = scaleMilli(inVoltList.get(0));
		}

		//input freq
		statusFreq = dbDeviceStatusMap.get(6);
		if(null != statusFreq && statusFreq.isAvailable()){
			List<Integer> inputFreqList = statusFreq.getIntListValue();
			data.InFreq = scaleMilli(inputFreqList.get(0));
		}

		//output Sta
		if(deviceStatus.getOutputStates().isAvailable()){
			outputState = deviceStatus.getOutputStates();
		}

		// Same first-match rule as the input status: code 2 outranks 5, then 7, 6, 1, 4, 9 and 8,
		// with 0 or an empty set meaning NORMAL.
		if(null != outputState){
			if(outputState.hasState(2)){
				data.OutSta = OutputStatus.NO_OUTPUT;
			}
			else if(outputState.hasState(5)){
				data.OutSta = OutputStatus.OVERLOAD;
			}
			else if(outputState.hasState(7)){
				data.OutSta = OutputStatus.VOLTAGE_BUCK;
			}
			else if(outputState.hasState(6)){
				data.OutSta = OutputStatus.VOLTAGE_BOOST;
			}
			else if(outputState.hasState(1)){
				data.OutSta = OutputStatus.BYPASS;
			}
			else if(outputState.hasState(4)){
				data.OutSta = OutputStatus.BYPASS_OVERLOAD;
			}
			else if(outputState.hasState(9)){
				data.OutSta = OutputStatus.MANUAL_BYPASS;
			}
			else if(outputState.hasState(8)){
				data.OutSta = OutputStatus.ECO_MODE;
			}
			else if (outputState.hasState(0) || outputState.getStates().size() == 0) {
				data.OutSta = OutputStatus.NORMAL;
			}
		}

		//output Volt
		statusOutVolt = dbDeviceStatusMap.get(1);
		if(null != statusOutVolt && statusOutVolt.isAvailable()){
			List<Integer> outputVoltList = statusOutVolt.getIntListValue();
			data.OutVolt = scaleMilli(outputVoltList.get(0));
		}

		//output freq
		statusOutFreq = dbDeviceStatusMap.get(7);
		if(null != statusOutFreq && statusOutFreq.isAvailable()){
			List<Integer> outputFreqList = statusOutFreq.getIntListValue();
			data.OutFreq = scaleMilli(outputFreqList.get(0));
		}

		//output current
		statusOutCur = dbDeviceStatusMap.get(10);
		if(null != statusOutCur && statusOutCur.isAvailable()){
			List<Integer> outputCurList = statusOutCur.getIntListValue();
			data.OutCur = scaleMilli(outputCurList.get(0));
		}

		//battery Sta
		if (deviceStatus.getBatteryStates().isAvailable()) {
			batteryState = deviceStatus.getBatteryStates();
		}
		if(null != batteryState){
			// Code 0 is checked first here, so a fully charged flag hides any other battery code;
			// the NORMAL fallback uses code 8 or an empty set.
			if(batteryState.hasState(0)){
				data.BatSta = BatteryStatus.FULLY_CHARGED;
			}
			else if(batteryState.hasState(2)){
				data.BatSta = BatteryStatus.CHARGING;
			}
			else if(batteryState.hasState(1)){
				data.BatSta = BatteryStatus.DISCHARGING;
			}
			else if(batteryState.hasState(7)){
				data.BatSta = BatteryStatus.TESTING;
			}
			else if(batteryState.hasState(6)){
				data.BatSta = BatteryStatus.NOT_PRESENT;
			}
			else if(batteryState.hasState(4)){
				data.BatSta = BatteryStatus.CRITICALLY_LOW;
			}
			else if (batteryState.hasState(8) || batteryState.getStates().size() == 0) {
				data.BatSta = BatteryStatus.NORMAL;
			}
		}

		//battery capacity
		statusBatLvl = dbDeviceStatusMap.get(3);
		if(null != statusBatLvl && statusBatLvl.isAvailable()){
			data.BatCap = scaleMilli(statusBatLvl.getIntValue());
		}

		// battery remaining runtime
		statusBatRun = dbDeviceStatusMap.get(8);
		if(null != statusBatRun && statusBatRun.isAvailable()){
			// Integer division by 60 drops the remainder: a stored 659 gives 10.
			data.BatRun = statusBatRun.getIntValue()/60;
		}

		//battery voltage
		statusBatVolt = dbDeviceStatusMap.get(4);
		if(null != statusBatVolt && statusBatVolt.isAvailable()){
			data.BatVolt = scaleMilli(statusBatVolt.getIntListValue().get(0));
		}

		//SysSta
		if (deviceStatus.getAlarmStates().isAvailable()) {
			alarmState = deviceStatus.getAlarmStates();
		}
		// Alarm code 0 gives NORMAL and 8 gives OVERHEAT; for anything else the fault code is
		// built from the enabled sensor alarms, not from this set's codes.
		if(null != alarmState){
			if(alarmState.hasState(0)){
				data.SysSta = SystemStatus.NORMAL;
			}
			else if(alarmState.hasState(8)) {
				data.SysSta = SystemStatus.OVERHEAT;
			}
			else {
				List<AlarmType> enabledList = SystemState.getInstance().getDeviceStatus().getSensorReadings().getEnabledList();
				String faultCode = "";
				for( AlarmType entry : enabledList ) {
					// Each index is followed by ';' and the substring below cuts the last one, so
					// enabled indices 1 and 3 give "1;3". With no enabled alarm SysSta stays
					// unset.
					faultCode += entry.index  + ";";
				}
				if( faultCode.isEmpty() == false ) {
					data.SysSta = SystemStatus.HARDWARE_FAILURE;
					data.FaultCode = faultCode.substring(0,faultCode.length() - 1);;
				}
			}

			// The fault lists are read only when the alarm state set is available. Current,
			// cleared and new fault ids are each joined with ';' the same way into EventCode,
			// EventCodeRestore and EventCodeNew; an empty list leaves its field unset.
			FaultTracker faultTracker  = SystemState.getInstance().getDeviceProperties().getHardwareStatus();
			if( faultTracker.getCurrentFaults().isEmpty() == false ) {
				 List<String> faultIds = faultTracker.getCurrentFaults();
				 String event_code = "";
				 for( String id : faultIds ) {
					 event_code += id + ";";
				 }
				 if( event_code.isEmpty() == false ) {
					 data.EventCode = event_code.substring(0,event_code.length() - 1);
				 }
			}

			if( faultTracker.hasClearedFaults() ) {
				List<String> faultIds = faultTracker.getClearedFaults();
				String event_code_resotre = "";
				for(String id : faultIds ) {
					event_code_resotre += id  + ";";
				}
				if( event_code_resotre.isEmpty() == false ) {
					data.EventCodeRestore = event_code_resotre.substring(0,event_code_resotre.length() - 1);
				}
			}

			if( faultTracker.hasNewFaults() ) {
				List<String> faultIds = faultTracker.getNewFaults();
				String event_code_new = "";
				for( String id : faultIds ) {
					event_code_new += id + ";";
				}
				if( event_code_new.isEmpty() == false ) {
					data.EventCodeNew = event_code_new.substring(0,event_code_new.length() - 1);
				}
			}

		}

		//SysTemp
		statusTmp = dbDeviceStatusMap.get(5);
		if(null != statusTmp && statusTmp.isAvailable()){
			data.SysTemp = scaleMilli(statusTmp.getIntValue());
		}
		else {
			// An unavailable temperature is published as null.
			data.SysTemp = null;
		}


		//rFV, rSN,Model,FV
		if(dbDevicePropertyMap != null){
			//SN
			statusSN = dbDevicePropertyMap.get(54);
			if(null != statusSN && statusSN.isAvailable()){
				data.SN = statusSN.getStringValue();
			}

			//rFV,rSN
			data.rFV = null;
			data.rSN = null;

			//ReDate
			DbDeviceProperty statusReDate = dbDevicePropertyMap.get(181);
			if(null != statusReDate && statusReDate.isAvailable()){
				// Converts the stored yyMMdd text to yyyy/MM/dd, or "---" when it cannot be
				// parsed.
				data.ReDate = formatReplacementDate(statusReDate.getStringValue());
			}

			// The outlet model name takes precedence; property 52 is used only when there is no
			// outlet model or it has no name.
			OutletModel modelInfo = SystemState.getInstance().getOutletModel();
			if(modelInfo != null && modelInfo.getModelName() != null) {
				data.Model = modelInfo.getModelName();
			} else {
				DbDeviceProperty deviceName = dbDevicePropertyMap.get(52);
				if(deviceName != null && deviceName.isAvailable()) {
					data.Model = deviceName.getStringValue();
				}
			}

			statusFV = dbDevicePropertyMap.get(53);
			if(null != statusFV && statusFV.isAvailable()){
				data.FV = statusFV.getStringValue();
			}

			DbDeviceProperty ratedPower = dbDevicePropertyMap.get(38);
			if(null != ratedPower && ratedPower.isAvailable()){
				data.RatPow = ratedPower.getIntValue();
			}

			statusLP = dbDevicePropertyMap.get(39);
			if(null != statusLP && statusLP.isAvailable()){
				data.LP = statusLP.getIntValue();
			}

			DbDeviceProperty nominalInputVoltage = dbDevicePropertyMap.get(40);
			if(nominalInputVoltage != null && nominalInputVoltage.isAvailable()) {
				// The nominal input voltage is sent as text, so 120 becomes "120".
				data.VoltRat = String.valueOf(nominalInputVoltage.getIntValue());
			}

			data.WorFreq = getWorkingFrequency(dbDevicePropertyMap);

			data.upsState = getUpsState();
			data.Type = CloudClientType.UPS;
			// Every snapshot starts with an empty event; publishEvent replaces it after this
			// method returns.
			data.Event = new CloudEvent();
			data.NclOut = null;
			data.Out = null;
			data.PowSour = getPowerSource(dbDeviceStatusMap);
			data.Dev = DeviceType.UPS;
			// Load is an absolute figure and LoadPct a whole percentage, each derived by its own
			// helper below.
			data.Load = getLoad(deviceStatus, dbDeviceStatusMap, dbDevicePropertyMap);
			data.LoadPct = getLoadPercent(deviceStatus);
		}

		// Only non-scheduled snapshots carry the duration set through setDuration.
		if(!isScheduled){
			data.Dur = duration;
		}
		return data;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Status key 11 is read as a boolean: true maps to BATTERY, false to UTILITY; a missing or
	 * unavailable entry returns null, so PowSour stays unset.
	 */
	private PowerSource getPowerSource(
			Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
		PowerSource powerSource = null;
		DbDeviceStatus statusPowerSource = dbDeviceStatusMap.get(11);
		if(statusPowerSource != null && statusPowerSource.isAvailable()) {
			powerSource = statusPowerSource.getBooleanValue() ? PublishData.PowerSource.BATTERY
					: PublishData.PowerSource.UTILITY;
		}
		return powerSource;
	}

	/**
	 * Three sources in priority order: the first value of status 376 divided by 1000, then meter 0
	 * times rated property 39 over 100 scaled by 1000, then the first value of status 237. For
	 * example, meter 45000 and rating 1500 give 45000*1500/100 = 675000, scaled to 675.0. Returns
	 * 0 when none applies.
	 */
	private float getLoad(DeviceStatusPoller deviceStatus, Map<Integer, DbDeviceStatus> dbDeviceStatusMap,
			Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
		float load = 0f;
		DbDeviceStatus statusLP = dbDeviceStatusMap.get(237);
		DbDeviceProperty ratedLP = dbDevicePropertyMap.get(39);
		DbDeviceStatus statusPeakPower = dbDeviceStatusMap.get(376);
		if(statusPeakPower.isAvailable()){
			load = statusPeakPower.getIntListValue().get(0)/1000f;
		} else {
			//get the load value from the percentage
			if (ratedLP.isAvailable() && deviceStatus.getMeterGroup().isAvailable()) {
				// The product and the division by 100 run in int arithmetic before scaling, so the
				// division truncates.
				load = scaleMilli(deviceStatus.getMeterGroup().getMeter(0).value() * ratedLP.getIntValue() / 100);
			} else {
				if (statusLP.isAvailable())
					load = statusLP.getIntListValue().get(0);
			}
		}
		return load;
	}

	/**
	 * Integer division by 1000 truncates, so a meter value of 45800 gives 45; -1 signals that the
	 * meter group is unavailable.
	 */
	private int getLoadPercent(DeviceStatusPoller deviceStatus) {
		int loadPercent = -1;
		if(deviceStatus.getMeterGroup().isAvailable()){
			loadPercent = (deviceStatus.getMeterGroup().getMeter(0).value()/1000);
		}
		return loadPercent;
	}

	/**
	 * Only two outcomes: working normally, or unable to establish communication when the device
	 * context is missing or reports no established link.
	 */
	private UpsState getUpsState() {
		UpsState upsState = UpsState.UPS_WORKING_NORMALLY;
		if(!isCommunicationEstablished()) {
			upsState = UpsState.UNABLE_ESTABLISH_COMM;
		}
		return upsState;
	}

	private boolean isCommunicationEstablished() {
		boolean result = false;
		DeviceInformation2 deviceContext  = AgentController.getInstance().getDeviceContext();
		// A null device context counts as communication not established.
		if( deviceContext != null ) {
			result = deviceContext.getSelfTest().getCommunicationState().getEstablished().value();
		}
		return result;
	}

	/**
	 * Reads input limits from properties 42 and 43 and output limits from 44 and 45, each scaled
	 * by 1000, and renders them as a range string. The format depends on which of 42 and 43 are
	 * available and which scaled values match. Returns null when neither is available or no branch
	 * condition holds.
	 */
	private String getWorkingFrequency(
			Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
		String WF = null;
		DbDeviceProperty maxInputFreqProp = dbDevicePropertyMap.get(43);
		DbDeviceProperty minInputFreqProp = dbDevicePropertyMap.get(42);
		DbDeviceProperty maxOutputFreqProp = dbDevicePropertyMap.get(44);
		DbDeviceProperty minOutputFreqProp = dbDevicePropertyMap.get(45);

		// All four values are scaled up front; which branch runs depends only on whether
		// properties 42 and 43 are available.
		float maxInFreq = scaleMilli(minInputFreqProp.getIntValue());
		float minInFreq = scaleMilli(maxInputFreqProp.getIntValue());
		float maxOutFreq = scaleMilli(minOutputFreqProp.getIntValue());
		float minOutFreq = scaleMilli(maxOutputFreqProp.getIntValue());

		if(minInputFreqProp.isAvailable() && maxInputFreqProp.isAvailable()){
			if(maxInFreq!=minInFreq && maxOutFreq != minOutFreq && maxInFreq != maxOutFreq){
				WF = formatFloat(maxOutFreq)+"~"+formatFloat(minOutFreq)+" "+formatFloat(minInFreq)+"~"+formatFloat(maxInFreq);
			}else if(maxInFreq==minInFreq && maxOutFreq == minOutFreq && maxInFreq != maxOutFreq) {
				// With both pairs collapsed to single values, for example output 60.0 and input
				// 50.0, this gives "60~50".
				WF = formatFloat(maxOutFreq)+"~"+formatFloat(maxInFreq);
			}else if(maxInFreq == maxOutFreq){
				// Matching input and output values print as one number, for example "50".
				WF = formatFloat(maxOutFreq);
			}
		}else if(minInputFreqProp.isAvailable()){
			if(maxInFreq != maxOutFreq){
				WF = formatFloat(maxOutFreq)+"~"+formatFloat(maxInFreq);
			}else{
				WF = formatFloat(maxOutFreq);
			}
		}else if(maxInputFreqProp.isAvailable()){
			if(minInFreq != minOutFreq){
				WF = formatFloat(minOutFreq)+"~"+formatFloat(minInFreq);
			}else{
				WF = formatFloat(minOutFreq);
			}
		}
		return WF;
	}

	/**
	 * Drops a trailing ".0" so whole values print as integers: 50.0f gives "50", while 49.5f stays
	 * "49.5".
	 */
	private String formatFloat(float value){
		String s = String.valueOf(value);
		if(s.endsWith(".0")){
			return String.valueOf((int)value);
		}else{
			return String.valueOf(value);
		}
	}

	private float scaleMilli(int milliValue){
		return milliValue/1000f;
	}

	/**
	 * Returns "---" for null input or for text that does not parse as yyMMdd; a parse failure is
	 * logged, not thrown.
	 */
	private String formatReplacementDate(String dateString) {
		String replacementDate = "---";
		if(dateString != null) {
			//format date, yymmdd to yyyy/mm/dd
			//yymmdd
			DateFormat dateFormat_SQLite = new SimpleDateFormat("yyMMdd");
			try {
				Date date = dateFormat_SQLite.parse(dateString);
				//format yyyy/mm/dd
				DateFormat dateFormatDisplay= new SimpleDateFormat("yyyy/MM/dd");
				replacementDate = dateFormatDisplay.format(date);
			} catch (ParseException e) {
				Logger.println(e);
				Logger.println(4, "BatteryOperator.getBatteryLastReplacedDateInLong, parse ups date failed, date string: "+dateString);
			}
		}

		return replacementDate;
	}

	private String getOperatingSystem() {
		return OperationSystem.getOperatingSystem();
	}

	/**
	 * Stores a status record before anything is published, then joins three steps with the
	 * non-short-circuit &, so all three always run even when an earlier one returns false. The
	 * result is true only when the event maps to cloud bits, maps to a website event and has alert
	 * level 1 or 2.
	 */
	public boolean handleEvent(int eventType) {
		Logger.println("[Cloud] event occrred: " + eventType);
		// record status
		recordUpsStatus();
		return processEventId(eventType)
				& publishWebsiteEvent(eventType)
				& isAlertLevel(eventType);
	}

	/**
	 * Returns false without publishing when CloudEventMapper has no code for the event type.
	 */
	public boolean processEventId(int eventType) {
		CloudEventCode cou = CloudEventMapper.getInstance().getEventIdMap().get(eventType);
		if(cou == null) return false;

		Logger.println("[Cloud] occur event: " + cou+ ", bit: " + cou.emqEvent());
		return publishEventType(cou);
	}

	/**
	 * The category of the code decides which single field of an otherwise empty CloudEvent
	 * receives the hex string; an unhandled category returns false and publishes nothing.
	 */
	public boolean publishEventType(CloudEventCode cou){
		String eventByteString = CloudEvent.getEventInHexString(cou.emqEvent());
		CloudEvent deviceEvent = new CloudEvent();
		switch(cou.eventType()){
			//input
			case INPUT:
				deviceEvent.I = eventByteString;
				break;
			case OUTPUT:
				deviceEvent.O = eventByteString;
				break;
			case UPS_STATUS:
				deviceEvent.U = eventByteString;
				break;
			case BATTERY_STATUS:
				deviceEvent.B = eventByteString;
				break;
			case BATTERY_STATUS_1 :
				deviceEvent.B1 = eventByteString;
				break;
			case DIAGNOSTIC:
				deviceEvent.D =  eventByteString;
				break;
			case HARDWARE_FAULT:
				deviceEvent.H =  eventByteString;
				break;
			case UPS_COMMUNICATION:
				deviceEvent.C = eventByteString;
				break;
			default:
				return false;
		}
		publishTimestampedEvent(deviceEvent);
		return true;
	}

	/**
	 * The HH:mm:ss time is only logged; the payload carries its own epoch-second tstamp from
	 * buildPublishData.
	 */
	private void publishTimestampedEvent(CloudEvent deviceEvent) {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String timestamp = dateFormat.format(now.getTime());
		Logger.println("[Cloud] publish event timestamp: " + timestamp);
		publishEvent(deviceEvent);
	}

	/**
	 * Sends the battery replacement information before the device information; deviceInfoSent
	 * becomes true only when publishDeviceInformation returns true.
	 */
	public void sendDeviceInformation() {
		// send battery replacement date information first
		sendBatteryReplacementInfo();
		
		DeviceInformation information = new DeviceInformation();
		Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
		if(dbDevicePropertyMap != null) {
			DbDeviceProperty statusModel = dbDevicePropertyMap.get(52);
			if(null != statusModel && statusModel.isAvailable()){
				information.setModelName( statusModel.getStringValue() );
			}

			DbDeviceProperty statusSN = dbDevicePropertyMap.get(54);
			if(null != statusSN && statusSN.isAvailable()){
				information.setSerialNumber( statusSN.getStringValue() );
			}

			DbDeviceProperty statusFV = dbDevicePropertyMap.get(53);
			if(null != statusFV && statusFV.isAvailable()){
				information.setFirmwareVersion( statusFV.getStringValue() );
			}
		}

		DbDeviceDiagnosticsService service = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
		DbDeviceDiagnostics diag = service.getDbDeviceDiagnostics(DiagnosticType.BATTERY_TEST);
		if(diag != null) {
			// Battery test codes: NONE sends result 3 with date and source 0; PASSED sends 0 and
			// FAILED sends 2, with the test date converted from milliseconds to seconds. Any other
			// result, or a missing diagnostics record, leaves all three fields unset.
			if(diag.getResult() == DiagnosticTestResult.NONE) {
				information.setBatTRes(3);
				information.setBatTDate(0L);
				information.setBatTFrom(0);
			} else if(diag.getResult() == DiagnosticTestResult.PASSED || diag.getResult() == DiagnosticTestResult.FAILED) {
				information.setBatTRes(diag.getResult() == DiagnosticTestResult.PASSED ? 0 : 2);
				information.setBatTDate(diag.getDate() / 1000L);
				information.setBatTFrom(diag.getBatTFrom() );
			}
		}

		information.setDeviceOS("Northwind UPS Suite 4.12.2");
		information.setOsVersion(this.getOperatingSystem());
		if( cloudClient.publishDeviceInformation(information) == true ) {
			deviceInfoSent = true;
		}
	}

	/**
	 * Maps fromCode 0 to 3 to SW_PPB, WEB, APP and SW_PPP; null or any other value keeps SW_PPB.
	 * The result rides on a full scheduled snapshot, with the test time turned from milliseconds
	 * into seconds, or 0 when absent.
	 */
	public void publishBatteryTestResult(BatteryTestResult batteryTestResult, Long timestamp, Integer fromCode) {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String dateStamp = dateFormat.format(now.getTime());
		Logger.println("[Cloud] publish battery test result timestamp: " + dateStamp);
		
		BatteryTestFrom from = BatteryTestFrom.SW_PPB;
		if(fromCode != null) {
			if(fromCode.equals(0)) {
				from = BatteryTestFrom.SW_PPB;
			} else if(fromCode.equals(1)) {
				from = BatteryTestFrom.WEB;
			} else if(fromCode.equals(2)) {
				from = BatteryTestFrom.APP;
			} else if(fromCode.equals(3)) {
				from = BatteryTestFrom.SW_PPP;
			}
		} else {
			from = BatteryTestFrom.SW_PPB;
		}
		
		// send test result information to cloud
		PublishData data = buildPublishData(true);
		data.BatTRes = batteryTestResult;
		data.BatTDate = timestamp != null ? timestamp / 1000L : 0L;
		data.BatTFrom = from;
		publishData(data);
	}
	
	/**
	 * The date fields are filled only for a positive stored replacement time, which is shifted by
	 * the raw zone offset and sent in seconds. The update time is added only when it is positive.
	 * Battery life months come from property 323, or -1 when it is unavailable.
	 */
	public void sendBatteryReplacementInfo() {
		Long replacementDateTimestamp = SystemState.getInstance().getBatteryLastReplacedDateInLong();
		DbDevicePreference deviceConfig = dbDevicePreferenceService.getDbDevicePreference();
		BatteryReplacementDateInformation information = new BatteryReplacementDateInformation();
		if(replacementDateTimestamp != null && replacementDateTimestamp > 0) {
			information.setBatteryReplacementDate(adjustForTimeZone(replacementDateTimestamp) / 1000L);
			information.setBatteryReplacementDateFrom(deviceConfig.getBatteryReplacementDateFrom());
			if(deviceConfig.getBatteryReplacementDateUpdateTimestamp() > 0) {
				information.setBatteryReplacementDateUpdateTime(deviceConfig.getBatteryReplacementDateUpdateTimestamp() / 1000L);
			}
		}
		
		DbDeviceProperty lifeMonths = dbDevicePropertyService.getDbDeviceProperty(1L, 323);
		if(lifeMonths.isAvailable()){
			information.setBatteryLifeMonth(lifeMonths.getIntValue());
		}else{
			information.setBatteryLifeMonth(-1);
		}
		cloudClient.publishBatteryReplacementDateInformation(information);
	}
	
	/**
	 * Uses the given replacement time when it is positive and otherwise the stored one; if neither
	 * is positive, Brd and BrdFrom stay unset. fromCode maps to a source just as in
	 * publishBatteryTestResult.
	 */
	public void publishBatteryReplacementDate(Long replacementDateTimestamp, Integer fromCode) {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String timestamp = dateFormat.format(now.getTime());
		Logger.println("[Cloud] publish battery replacement date result timestamp: " + timestamp);
		BatteryReplacementDateFrom from = BatteryReplacementDateFrom.SW_PPB;
		if(fromCode != null) {
			if(fromCode.equals(0)) {
				from = BatteryReplacementDateFrom.SW_PPB;
			} else if(fromCode.equals(1)) {
				from = BatteryReplacementDateFrom.WEB;
			} else if(fromCode.equals(2)) {
				from = BatteryReplacementDateFrom.APP;
			} else if(fromCode.equals(3)) {
				from = BatteryReplacementDateFrom.SW_PPP;
			}
		} else {
			from = BatteryReplacementDateFrom.SW_PPB;
		}
		
		// send replacement date information to cloud
		PublishData data = buildPublishData(true);
		if(replacementDateTimestamp != null && replacementDateTimestamp > 0){
			data.Brd = adjustForTimeZone(replacementDateTimestamp) / 1000L;
			data.BrdFrom = from;
		}else{
			Long ts = SystemState.getInstance().getBatteryLastReplacedDateInLong();
			if(ts != null && ts > 0){
				data.Brd = adjustForTimeZone(ts) / 1000L;
				data.BrdFrom = from;
			}
		}
		
		DbDeviceProperty lifeMonths = dbDevicePropertyService.getDbDeviceProperty(1L, 323);
		if(lifeMonths.isAvailable()){
			data.Brdm = lifeMonths.getIntValue();
		}else{
			data.Brdm = -1;
		}
		// The standalone replacement-date message goes out first, then the snapshot carrying Brd,
		// BrdFrom and Brdm.
		sendBatteryReplacementInfo();
		publishData(data);
	}
	
	/**
	 * Subtracts the default time zone's raw offset from a time value.
	 * 
	 * @param localTime
	 *            milliseconds
	 * @return pclTime
	 *            milliseconds 
	 */
	private long adjustForTimeZone(long localTime){
		// Uses the raw offset only, so daylight saving is ignored: in a zone at UTC+8 a value
		// loses 28,800,000 ms, and at UTC-5 it gains 18,000,000 ms.
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = calendar.getTimeZone();
		long pclTime = localTime - timeZone.getRawOffset();
		return pclTime;
	}

	/**
	 * With isScheduled false the snapshot also carries the duration from setDuration.
	 */
	public void publishRoutineStatus(boolean isScheduled) {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String timestamp = dateFormat.format(now.getTime());
		Logger.println("[Cloud] routine publish status timestamp: " + timestamp);
		publishData(this.buildPublishData(isScheduled));
	}
	
	/**
	 * Looks the event up in a new EventTable; levels 1 and 2 count as alert level, and every other
	 * level returns false.
	 */
	private boolean isAlertLevel(int eventId) {
		EventTable lu = new EventTable();
		EventDefinition ue =lu.getEvent(eventId);
		Logger.println("[Cloud] event occrred: "+eventId+", corresponding event level: "+ue.level());
		if(ue.level()==2 || ue.level()==1)
			return true;
		else
			return false;
	}
	
	/**
	 * Publishes a website event only for ids that toWebsiteEventId maps; an unmapped id is logged
	 * here as well as inside the mapper, and returns false.
	 */
	private boolean publishWebsiteEvent(int eventId) {
		WebsiteEventId webEventId = toWebsiteEventId(eventId);
		if(webEventId != WebsiteEventId.ID_NONE) {
			Logger.println("[Cloud] event occrred: "+eventId+", corresponding cloud website eventid: "+webEventId.value());
			cloudClient.publishWebsiteEvent(webEventId);
			return true;
		}else {
			Logger.println("[Cloud] event occrred: "+eventId+", cannot found corresponding cloud website eventid");
			return false;
		}
	}
	
	/**
	 * Decrypts each non-empty account, password, pid and email field with the cipher key and salt;
	 * null or empty fields are returned as stored.
	 */
	public CloudPreference getCloudPreference(){
		CloudPreference cloudPref = cloudClient.getCloudPreference();
		if(cloudPref.getAccount() != null && !cloudPref.getAccount().isEmpty()){
			cloudPref.setAccount(CloudCipher.decrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherSalt(), cloudPref.getAccount()));
		}
		if(cloudPref.getPassword() != null && !cloudPref.getPassword().isEmpty()){
			cloudPref.setPassword(CloudCipher.decrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherSalt(), cloudPref.getPassword()));
		}
		if(cloudPref.getPid() != null && !cloudPref.getPid().isEmpty()){
			cloudPref.setPid(CloudCipher.decrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherSalt(), cloudPref.getPid()));
		}
		if(cloudPref.getEmail() != null && !cloudPref.getEmail().isEmpty()){
			cloudPref.setEmail(CloudCipher.decrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherSalt(), cloudPref.getEmail()));
		}
		return cloudPref;
	}
	
	/**
	 * Changes the given object in place: non-empty fields are replaced by their encrypted form
	 * before the client saves them, so the caller's object holds ciphertext afterwards. Without
	 * auto-login, password and pid are blanked and never stored.
	 */
	public boolean saveCloudPreference(CloudPreference cloudPref){
		if(cloudPref.getAccount() != null && !cloudPref.getAccount().isEmpty()){
			cloudPref.setAccount(CloudCipher.encrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherSalt(), cloudPref.getAccount()));
		}
		
		if(!cloudPref.isAutoLogin())
		{
			cloudPref.setPassword("");
			cloudPref.setPid("");
		}
		else
		{
			if(cloudPref.getPassword() != null && !cloudPref.getPassword().isEmpty()){
				cloudPref.setPassword(CloudCipher.encrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherSalt(), cloudPref.getPassword()));
			}
			
			if(cloudPref.getPid() != null && !cloudPref.getPid().isEmpty()){
				cloudPref.setPid(CloudCipher.encrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherSalt(), cloudPref.getPid()));
			}
		}
		
		if(cloudPref.getEmail() != null && !cloudPref.getEmail().isEmpty()){
			cloudPref.setEmail(CloudCipher.encrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherSalt(), cloudPref.getEmail()));
		}
		
		return cloudClient.saveCloudPreference(cloudPref);
	}
	
	public boolean isCloudBound() {
		return cloudClient.isCloudBound();
	}
	
	public String getUPSCustomName() {
		return cloudClient.getUPSCustomName();
	}
	
	public boolean setUPSCustomName(String customName) {
		return cloudClient.setUPSCustomName(customName);
	}
	
	public boolean isUpsBound() {
		return cloudClient.isUpsBound();
	}
	
	public UpsBHIinfo getUpsBhiInfo(boolean getLatest){
		return cloudClient.getUpsBhiInfo(getLatest);
	}

	/**
	 * Returns null when the client has no website setting. Otherwise it copies the frequencies and
	 * durations, then adds active-app, battery-test, replacement-date and notify details for each
	 * message the client currently holds.
	 */
	public PublishSetting getPublishSetting() {
		PublishSetting settings = null;
		WebsiteSetting website_settings = cloudClient.getWebsiteSetting();
		if(website_settings != null) {
			settings = new PublishSetting();
			settings.freq_constant = website_settings.getFreq_constant();
			settings.freq_app_act = website_settings.getFreq_app_act();
			settings.dur_stat_lost = website_settings.getDur_stat_lost();
			settings.dur_apn_lost = website_settings.getDur_apn_lost();
			settings.evt_log_send = website_settings.getEvt_log_send();
			settings.evt_log_dur = website_settings.getEvt_log_dur();
			
			ActiveMessage active = cloudClient.getActiveMessage();
			if(active != null) {
				settings.appMessageTimes = active.getTimes();
				settings.isAppActive = active.getActive();
				settings.appMessageTimestamp = active.getTs();
				// An active app message whose count is null, zero or negative is given a count of
				// 20.
				if(settings.isAppActive && (settings.appMessageTimes == null || settings.appMessageTimes <= 0)) {
					settings.appMessageTimes = 20;
				}
			}
			
			BatteryTestMessage btest = cloudClient.getBatteryTestMessage();
			if(btest != null) {
				settings.batteryTestTimestamp = btest.getTs();
				// A missing delay time becomes 0.
				settings.batteryTestDelayTime = btest.getDtime() == null ? 0 : btest.getDtime();
				settings.batteryTestFrom= btest.getFrom();
				settings.btToken = cloudClient.getBatteryTestToken();
			}
			
			BatteryReplacementDateMessage brd = cloudClient.getBatteryReplacementDateMessage();
			if(brd != null) {
				settings.batteryReplacementDateTimestamp = brd.getTs();
				settings.batteryReplacementDate = brd.getBrd();
				settings.batteryReplacementDateFrom = brd.getFrom();
				settings.batteryReplacementDateUpdateTimestamp = brd.getUpdate_ts();
				settings.brdToken = cloudClient.getBatteryReplacementDateToken();
			}
			
			NotifyMessage notifyMsg = cloudClient.getNotifyMessage();
			if(notifyMsg != null){
				settings.ts = notifyMsg.getTs();
				settings.cmd = notifyMsg.getCmd();
				settings.tkn = notifyMsg.getTkn();
			}
		}
		return settings;
	}

	/**
	 * Stores a snapshot through the client's addUpsStatusRecord; handleEvent calls this before any
	 * event is published.
	 */
	public void recordUpsStatus() {
		UpsStatusRecord record = buildUpsStatusRecord();
		cloudClient.addUpsStatusRecord(record);
	}

	/**
	 * Follows buildPublishData with three differences. An empty state set does not fall back to
	 * NORMAL. Any alarm code from 1 to 13 other than 8 directly gives HARDWARE_FAILURE. Pending
	 * event ids and hardware-fault sensor data are added through fillEventFields.
	 */
	private UpsStatusRecord buildUpsStatusRecord() {
		UpsStatusRecord data = new UpsStatusRecord();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// ts stays in milliseconds here, unlike the seconds in PublishData.tstamp; tsFormated
		// holds the same instant as local yyyy-MM-dd HH:mm:ss.SSS text.
		data.ts  = now.getTime();
		data.tsFormated  = dateFormat.format( new Date( now.getTime() ) );
		//record status
		DeviceStatusPoller deviceStatus = SystemState.getInstance().getDeviceStatus();
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);

		StateSet transferState = null;
		StateSet outputState = null;
		StateSet batteryState = null;
		StateSet alarmState = null;

		DbDeviceStatus statusInBy = null, statusVolt = null, statusFreq = null;
		DbDeviceStatus statusTmp = null;
		DbDeviceStatus statusOutVolt = null, statusOutFreq = null;
		DbDeviceStatus statusOutCur = null;
		DbDeviceStatus statusBatLvl = null, statusBatRun = null, statusBatVolt = null;
		DbDeviceProperty statusSN = null, statusFV = null;
		DbDeviceProperty statusWF = null, statusLP = null;

		if(deviceStatus.getTransferStates().isAvailable()){
			transferState = deviceStatus.getTransferStates();
		}
		if(null != transferState){
			if(transferState.hasState(2)){
				data.InSta = InputStatus.POWER_OUTAGE;
			}
			else if(transferState.hasState(4)){
				data.InSta = InputStatus.UNDER_VOLTAGE;
			}
			else if(transferState.hasState(3)){
				data.InSta = InputStatus.OVER_VOLTAGE;
			}
			else if(transferState.hasState(5)){
				data.InSta = InputStatus.FREQUENCY_FAILURE;
			}
			else if (transferState.hasState(0)) {
				data.InSta = InputStatus.NORMAL;
			}
		}

		//AC input Volt
		statusInBy = dbDeviceStatusMap.get(0);
		if(null != statusInBy && statusInBy.isAvailable()){
			List<Integer> inVoltList = statusInBy.getIntListValue();
			data.InVolt = scaleMilli(inVoltList.get(0));
		}

		//input freq
		statusFreq = dbDeviceStatusMap.get(6);
		if(null != statusFreq && statusFreq.isAvailable()){
			List<Integer> inputFreqList = statusFreq.getIntListValue();
			data.InFreq = scaleMilli(inputFreqList.get(0));
		}

		//output Sta
		if(deviceStatus.getOutputStates().isAvailable()){
			outputState = deviceStatus.getOutputStates();
		}

		if(null != outputState){
			if(outputState.hasState(2)){
				data.OutSta = OutputStatus.NO_OUTPUT;
			}
			else if(outputState.hasState(5)){
				data.OutSta = OutputStatus.OVERLOAD;
			}
			else if(outputState.hasState(7)){
				data.OutSta = OutputStatus.VOLTAGE_BUCK;
			}
			else if(outputState.hasState(6)){
				data.OutSta = OutputStatus.VOLTAGE_BOOST;
			}
			else if(outputState.hasState(1)){
				data.OutSta = OutputStatus.BYPASS;
			}
			else if(outputState.hasState(4)){
				data.OutSta = OutputStatus.BYPASS_OVERLOAD;
			}
			else if(outputState.hasState(9)){
				data.OutSta = OutputStatus.MANUAL_BYPASS;
			}
			else if(outputState.hasState(8)){
				data.OutSta = OutputStatus.ECO_MODE;
			}
			else if (outputState.hasState(0)) {
				data.OutSta = OutputStatus.NORMAL;
			}
		}

		//output Volt
		statusOutVolt = dbDeviceStatusMap.get(1);
		if(null != statusOutVolt && statusOutVolt.isAvailable()){
			List<Integer> outputVoltList = statusOutVolt.getIntListValue();
			data.OutVolt = scaleMilli(outputVoltList.get(0));
		}

		//output freq
		statusOutFreq = dbDeviceStatusMap.get(7);
		if(null != statusOutFreq && statusOutFreq.isAvailable()){
			List<Integer> outputFreqList = statusOutFreq.getIntListValue();
			data.OutFreq = scaleMilli(outputFreqList.get(0));
		}

		//output current
		statusOutCur = dbDeviceStatusMap.get(10);
		if(null != statusOutCur && statusOutCur.isAvailable()){
			List<Integer> outputCurList = statusOutCur.getIntListValue();
			data.OutCur = scaleMilli(outputCurList.get(0));
		}

		//battery Sta
		if (deviceStatus.getBatteryStates().isAvailable()) {
			batteryState = deviceStatus.getBatteryStates();
		}
		if(null != batteryState){
			if(batteryState.hasState(0)){
				data.BatSta = BatteryStatus.FULLY_CHARGED;
			}
			else if(batteryState.hasState(2)){
				data.BatSta = BatteryStatus.CHARGING;
			}
			else if(batteryState.hasState(1)){
				data.BatSta = BatteryStatus.DISCHARGING;
			}
			else if(batteryState.hasState(7)){
				data.BatSta = BatteryStatus.TESTING;
			}
			else if(batteryState.hasState(6)){
				data.BatSta = BatteryStatus.NOT_PRESENT;
			}
			else if(batteryState.hasState(4)){
				data.BatSta = BatteryStatus.CRITICALLY_LOW;
			}
			else if (batteryState.hasState(8)) {
				data.BatSta = BatteryStatus.NORMAL;
			}
		}

		//battery capacity
		statusBatLvl = dbDeviceStatusMap.get(3);
		if(null != statusBatLvl && statusBatLvl.isAvailable()){
			data.BatCap = scaleMilli(statusBatLvl.getIntValue());
		}

		// battery remaining runtime
		statusBatRun = dbDeviceStatusMap.get(8);
		if(null != statusBatRun && statusBatRun.isAvailable()){
			data.BatRun = statusBatRun.getIntValue()/60;
		}

		//battery voltage
		statusBatVolt = dbDeviceStatusMap.get(4);
		if(null != statusBatVolt && statusBatVolt.isAvailable()){
			data.BatVolt = scaleMilli(statusBatVolt.getIntListValue().get(0));
		}

		//SysSta
		if (deviceStatus.getAlarmStates().isAvailable()) {
			alarmState = deviceStatus.getAlarmStates();
		}
		if(null != alarmState){
			if(alarmState.hasState(0)){
				data.SysSta = SystemStatus.NORMAL;
			}
			else if(alarmState.hasState(8)) {
				data.SysSta = SystemStatus.OVERHEAT;
			}
			else if( alarmState.hasState(1)
					|| alarmState.hasState(2)
					|| alarmState.hasState(3)
					|| alarmState.hasState(4)
					|| alarmState.hasState(5)
					|| alarmState.hasState(6)
					|| alarmState.hasState(7)
					|| alarmState.hasState(9)
					|| alarmState.hasState(10)
					|| alarmState.hasState(11)
					|| alarmState.hasState(12)
					|| alarmState.hasState(13) ){
				data.SysSta = SystemStatus.HARDWARE_FAILURE;
			}

		}

		//SysTemp
		statusTmp = dbDeviceStatusMap.get(5);
		if(null != statusTmp && statusTmp.isAvailable()){
			data.SysTemp = scaleMilli(statusTmp.getIntValue());
		}

		//rFV, rSN,Model,FV
		if(dbDevicePropertyMap != null){
			//SN
			statusSN = dbDevicePropertyMap.get(54);
			if(null != statusSN && statusSN.isAvailable()){
				data.SN = statusSN.getStringValue();
			}

			//rFV,rSN
			data.rFV = null;
			data.rSN = null;

			//ReDate
			DbDeviceProperty statusReDate = dbDevicePropertyMap.get(181);
			if(null != statusReDate && statusReDate.isAvailable()){
				data.ReDate = formatReplacementDate(statusReDate.getStringValue());
			}

			OutletModel modelInfo = SystemState.getInstance().getOutletModel();
			if(modelInfo != null && modelInfo.getModelName() != null) {
				data.Model = modelInfo.getModelName();
			} else {
				DbDeviceProperty deviceName = dbDevicePropertyMap.get(52);
				if(deviceName != null && deviceName.isAvailable()) {
					data.Model = deviceName.getStringValue();
				}
			}
			statusFV = dbDevicePropertyMap.get(53);
			if(null != statusFV && statusFV.isAvailable()){
				data.FV = statusFV.getStringValue();
			}

			DbDeviceProperty ratedPower = dbDevicePropertyMap.get(38);
			if(null != ratedPower && ratedPower.isAvailable()){
				data.RatPow = ratedPower.getIntValue();
			}

			statusLP = dbDevicePropertyMap.get(39);
			if(null != statusLP && statusLP.isAvailable()){
				data.LP = statusLP.getIntValue();
			}

			DbDeviceProperty nominalInputVoltage = dbDevicePropertyMap.get(40);
			if(nominalInputVoltage != null && nominalInputVoltage.isAvailable()) {
				data.VoltRat = String.valueOf(nominalInputVoltage.getIntValue());
			}

			data.WorFreq = getWorkingFrequency(dbDevicePropertyMap);

			data.upsState = getUpsState();
			data.Type = CloudClientType.UPS;
			data.NclOut = null;
			data.DevOut = null;
			data.PowSour = getPowerSource(dbDeviceStatusMap);
			data.Dev = DeviceType.UPS;
			data.DevLoad = getLoad(deviceStatus, dbDeviceStatusMap, dbDevicePropertyMap);
			data.DevLoadPct = getLoadPercent(deviceStatus);

			// Event fields are filled only when the property map exists.
			fillEventFields(data);
		}
		return data;
	}

	/**
	 * Reads EventManager's pending messages and joins the website ids of all mapped definitions
	 * with commas, so two mapped ids A and B give "A,B". Definition 26 also adds one ExtData entry
	 * built from the enabled sensor alarms. Each entry is wrapped in two single quotes on both
	 * sides, and entries are joined with commas. Both fields stay unset when nothing qualifies.
	 */
	private void fillEventFields(UpsStatusRecord data) {
		Map<EventDefinition, ArrayList<String>> eventDic = EventManager.getInstance().getPendingMessages();
		List<Integer> website_event_id_list = new ArrayList<Integer>();
		List<String> ext_data_list = new ArrayList<String>();

		for (Map.Entry<EventDefinition, ArrayList<String>> entry : eventDic.entrySet()) {
			EventDefinition key = entry.getKey();
			// The parameters are only printed to standard output; they are not copied into the
			// record.
			entry.getValue().forEach((param) -> {
				System.out.println("suffering event id: " + key.id() + "param: " + param);
			});
			WebsiteEventId eventId = toWebsiteEventId(key.id());
			if (eventId != WebsiteEventId.ID_NONE) {
				website_event_id_list.add(eventId.value());
			}

			if(key.id() == 26) {
				List<AlarmType> enabledList = SystemState.getInstance().getDeviceStatus().getSensorReadings().getEnabledList();
				if(!enabledList.isEmpty()) {
					// Entry format is the hardware-fault website id, a '|', then the alarm indices
					// joined by ';', so indices 1 and 3 give the id followed by "|1;3".
					String ext = WebsiteEventId.ID_HARDWARE_FAULT.value() + "|";
					Iterator<AlarmType> iter  = enabledList.iterator();
					while( iter.hasNext() ) {
						ext += String.valueOf( iter.next().index );
						if( iter.hasNext() ) {
							ext += ";";
						}
					}
					ext_data_list.add(ext);
				}
			}
		}

		if( website_event_id_list.size() > 0 ) {
			String event = "";
			Iterator<Integer> iter = website_event_id_list.iterator();
			while( iter.hasNext() ) {
				event += iter.next();
				if( iter.hasNext() ) {
					event += ",";
				}
			}
			data.Event = event;
		}

		if( ext_data_list.size() > 0 ) {
			String data_list = "";
			Iterator<String> iter = ext_data_list.iterator();
			while( iter.hasNext() ) {
				data_list += "''" + iter.next() + "''";
				if( iter.hasNext() ) {
					data_list += ",";
				}
			}
			data.ExtData = data_list;
		}

	}

	/**
	 * Maps internal event ids to website event ids, and several ids can share one target, such as
	 * 0 and 4, or 1 to 3. Any unlisted id is logged and returns ID_NONE, which both callers treat
	 * as no website event.
	 */
	private WebsiteEventId toWebsiteEventId(int eventid) {
		switch(eventid) {
			case 0:
			case 4:
				return WebsiteEventId.ID_COMMUNICATION_ESTABLISHED;

			case 1:
			case 2:
			case 3:
				return WebsiteEventId.ID_COMMUNICATION_LOST;

			case 5:
				return WebsiteEventId.ID_UTILITY_FAILURE;

			case 6:
				return WebsiteEventId.ID_UTILITY_FAILURE_RESTORE;

			case 11:
				return WebsiteEventId.ID_BATTERY_REPLACED;

			case 12:
				return WebsiteEventId.ID_BATTERY_NOT_PRESENT;

			case 14:
				return WebsiteEventId.ID_BATTERY_LOW;

			case 15:
				return WebsiteEventId.ID_BATTERY_LOW_RESTORE;

			case 16:
				return WebsiteEventId.ID_BATTERY_TEST_START;

			case 17:
				return WebsiteEventId.ID_BATTERY_TEST_FAIL;

			case 18:
				return WebsiteEventId.ID_BATTERY_TEST_PASS;

			case 19:
				return WebsiteEventId.ID_BYPASS_OVERLAD;

			case 20:
				return WebsiteEventId.ID_BYPASS_OVERLAD_RESTORE;

			case 21:
				return WebsiteEventId.ID_UPS_BYPASS;

			case 22:
				return WebsiteEventId.ID_UPS_BYPASS_RESTORE;

			case 23:
				return WebsiteEventId.ID_UPS_OVERLOAD;

			case 24:
				return WebsiteEventId.ID_UPS_OVERLOAD_RESTORE;

			case 26:
				return WebsiteEventId.ID_HARDWARE_FAULT;

			case 28:
				return WebsiteEventId.ID_AVR_BOOST_ACTIVE;

			case 29:
				return WebsiteEventId.ID_AVR_BOOST_RESTORE;

			case 30:
				return WebsiteEventId.ID_AVR_BUCK_ACTIVE;

			case 31:
				return WebsiteEventId.ID_AVR_BUCK_RESTORE;

			case 35:
				return WebsiteEventId.ID_CALIBRATION_START;

			case 36:
				return WebsiteEventId.ID_CALIBRATION_COMPLETE;

			case 37:
				return WebsiteEventId.ID_CALIBRATION_ABORT;

			case 99:
				return WebsiteEventId.ID_WIRING_FAULT;

			case 100:
				return WebsiteEventId.ID_WIRING_FAULT_RESTORE;

			case 101:
				return WebsiteEventId.ID_ENTER_ECO;

			case 102:
				return WebsiteEventId.ID_LEAVE_ECO;

			default:
				Logger.println("[Cloud] unrecognize event to cloud website. event id: " + eventid);
				return WebsiteEventId.ID_NONE;
		}
	}

	/**
	 * Direct delegation to the shared client, with no conversion of the request or the result.
	 */
	public String getCloudValue(int type, CloudRequest req) {
		return cloudClient.getCloudValue(type, req);
	}

	public CloudAccount getCloudResponse(CloudRequest req){
		return cloudClient.getCloudResponse(req);
	}

	public boolean isOtpExpired(){
		return cloudClient.isOtpExpired();
	}

	public boolean isUpsLinked() {
		return cloudClient.isUpsLinked();
	}
}
