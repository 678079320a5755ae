/*
 * Builds snapshots of the attached UPS and sends them to a cloud service through one shared
 * CloudClient. It takes live state sets from SystemState and stored readings and properties, for
 * device id 1, from the database services. buildPublishData and buildUpsStatusRecord turn these
 * into PublishData and UpsStatusRecord objects. Routine publishes, event publishes, battery test
 * and replacement updates all start from a fresh PublishData snapshot. onEvent records a status
 * entry, then sends both the cloud event code and the website event id. The rest of the class
 * passes cloud preference, link state and website settings through to the client, encoding and
 * decoding stored credentials on the way.
 */
package com.alroza.ppbe.agent.core.cloud;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.DeviceStatusPoller;
import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.FaultTracker;
import com.alroza.ppbe.agent.core.AlarmStateTracker;
import com.alroza.ppbe.agent.core.DeviceInformation2;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.outletlayout.OutletModel;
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
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import powerpanel.business.cloud.CloudEvent;
import powerpanel.business.cloud.CloudClient;
import powerpanel.business.cloud.CloudWebsiteEvent;
import powerpanel.business.cloud.PublishData;
import powerpanel.business.cloud.PublishSetting;
import powerpanel.business.cloud.database.model.ActiveMessage;
import powerpanel.business.cloud.database.model.BatteryReplacementDateInformation;
import powerpanel.business.cloud.database.model.BatteryReplacementDateMessage;
import powerpanel.business.cloud.database.model.BatteryTestMessage;
import powerpanel.business.cloud.database.model.CloudPreference;
import powerpanel.business.cloud.database.model.DeviceInformation;
import powerpanel.business.cloud.database.model.UpsStatusRecord;
import powerpanel.business.cloud.database.model.WebsiteSetting;
import powerpanel.business.cloud.util.CredentialCodec;

public class CloudPublisher
{
	/**
	 * Each service is fetched with SpringUtilAgent.getBean when an instance is built, so the bean
	 * context must be ready before any CloudPublisher is created.
	 */
	private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
	private DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
	
	/**
	 * Static, so every CloudPublisher instance publishes through the same client; stop() on any
	 * instance stops it for all of them.
	 */
	private static CloudClient cloudService = CloudClient.getInstance();

	/**
	 * publishRoutineStatus re-sends device information while connected is true and infoSent is
	 * false; sendDeviceInformation sets infoSent once the client reports success.
	 */
	boolean connected = false;
	boolean infoSent = false;
	
	/**
	 * Interval set by setDuration and copied into PublishData.Dur only when buildPublishData is
	 * called with false.
	 */
	private int duration = 0;
	
	public void stop() {
		cloudService.stop();
	}
	
	/**
	 * The snapshot is built first and Event is assigned afterwards, which replaces the empty
	 * CloudEvent that buildPublishData puts in whenever the property map is present.
	 */
	private void publishEvent(CloudEvent event)
	{
		PublishData data = buildPublishData(true);
		data.Event = event;
		publish(data);
	}
	
	private void publish(PublishData data) {
		Logger.println("[Cloud] publish status");
		cloudService.publish(data);
	}
	
	/**
	 * Builds a full status snapshot in four groups: input, output, battery and system. Each field
	 * is set only when its source is present and marked available, so an unavailable reading stays
	 * at the PublishData default. The input, output and battery states use first-match priority
	 * chains over the live state sets. Numeric readings are divided by 1000 through toVolts. The
	 * isPublishAction flag only decides whether Dur is attached.
	 */
	private PublishData buildPublishData(boolean isPublishAction)
	{
		PublishData data = new PublishData();
		
		// Milliseconds since the epoch, taken from the current system clock.
		Timestamp ts = new java.sql.Timestamp(System.currentTimeMillis());
		data.tstamp = ts.getTime();
		
		DeviceStatusPoller status = SystemState.getInstance().getDeviceStatus();
		
		// Both maps are keyed by an integer reading or property id for device 1; the numbers used
		// below are those keys.
		Map<Integer, DbDeviceStatus> deviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		Map<Integer, DbDeviceProperty> devicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
		
		DeviceStatusPoller.StateSet inputStatus = null;
		
		// The state set is used only when the poller marks it available; otherwise InSta stays
		// unset.
		if (status.getTransferStates().isAvailable())
			inputStatus = status.getTransferStates();
		
		if (inputStatus != null)
		{
			// The first matching state wins, so a set holding both 2 and 4 reports POWER_OUTAGE.
			// An empty set counts as NORMAL. A non-empty set holding none of the listed states
			// leaves InSta unset.
			if (inputStatus.hasState(2))
				data.InSta = PublishData.InputStatus.POWER_OUTAGE;
			else if (inputStatus.hasState(4))
				data.InSta = PublishData.InputStatus.UNDER_VOLTAGE;
			else if (inputStatus.hasState(3))
				data.InSta = PublishData.InputStatus.OVER_VOLTAGE;
			else if (inputStatus.hasState(5))
				data.InSta = PublishData.InputStatus.FREQUENCY_FAILURE;
			else if (inputStatus.hasState(0) || inputStatus.getStates().size() == 0)
				data.InSta = PublishData.InputStatus.NORMAL;
		}
		
		// List-valued readings use only their first element, scaled by 1000; for example 120000
		// becomes 120.0.
		DbDeviceStatus status1 = deviceStatusMap.get(0);
		if (status1 != null && status1.isAvailable()) {
			data.InVolt =  toVolts(status1.getIntListValue().get(0));
		}
		
		DbDeviceStatus status2 = deviceStatusMap.get(6);
		if (status2 != null && status2.isAvailable()) {
			data.InFreq = toVolts(status2.getIntListValue().get(0));
		}
		
		DeviceStatusPoller.StateSet outputStatus = null;
		
		if (status.getOutputStates().isAvailable())
			outputStatus = status.getOutputStates();
		
		if (outputStatus != null)
		{
			// Same first-match rule as the input chain: NO_OUTPUT outranks OVERLOAD, which
			// outranks the buck and boost states, and so on down to NORMAL or an empty set.
			if (outputStatus.hasState(2))
				data.OutSta = PublishData.OutputStatus.NO_OUTPUT;
			else if (outputStatus.hasState(5))
				data.OutSta = PublishData.OutputStatus.OVERLOAD;
			else if (outputStatus.hasState(7))
				data.OutSta = PublishData.OutputStatus.VOLTAGE_BUCK;
			else if (outputStatus.hasState(6))
				data.OutSta = PublishData.OutputStatus.VOLTAGE_BOOST;
			else if (outputStatus.hasState(1))
				data.OutSta = PublishData.OutputStatus.BYPASS;
			else if (outputStatus.hasState(4))
				data.OutSta = PublishData.OutputStatus.BYPASS_OVERLOAD;
			else if (outputStatus.hasState(9))
				data.OutSta = PublishData.OutputStatus.MANUAL_BYPASS;
			else if (outputStatus.hasState(8))
				data.OutSta = PublishData.OutputStatus.ECO_MODE;
			else if (outputStatus.hasState(0) || outputStatus.getStates().size() == 0)
				data.OutSta = PublishData.OutputStatus.NORMAL;
		}
		
		DbDeviceStatus status3 = deviceStatusMap.get(1);
		if (status3 != null && status3.isAvailable()) {
			data.OutVolt = toVolts(status3.getIntListValue().get(0));
		}
		
		DbDeviceStatus status4 = deviceStatusMap.get(7);
		if (status4 != null && status4.isAvailable()) {
			data.OutFreq = toVolts(status4.getIntListValue().get(0));
		}
		
		DbDeviceStatus status5 = deviceStatusMap.get(10);
		if (status5 != null && status5.isAvailable()) {
			data.OutCur = toVolts(status5.getIntListValue().get(0));
		}
		
		DeviceStatusPoller.StateSet batteryStatus = null;
		
		if (status.getBatteryStates().isAvailable())
			batteryStatus = status.getBatteryStates();
		
		if (batteryStatus != null) {
			// State 0 is checked first, so FULLY_CHARGED is reported even if a charging or
			// discharging state is also present.
			if (batteryStatus.hasState(0)) {
				data.BatSta = PublishData.BatteryStatus.FULLY_CHARGED;
			} else if (batteryStatus.hasState(2)) {
				data.BatSta = PublishData.BatteryStatus.CHARGING;
			} else if (batteryStatus.hasState(1)) {
				data.BatSta = PublishData.BatteryStatus.DISCHARGING;
			} else if (batteryStatus.hasState(7)) {
				data.BatSta = PublishData.BatteryStatus.TESTING;
			} else if (batteryStatus.hasState(6)) {
				data.BatSta = PublishData.BatteryStatus.NOT_PRESENT;
			} else if (batteryStatus.hasState(4)) {
				data.BatSta = PublishData.BatteryStatus.CRITICALLY_LOW;
			} else if (batteryStatus.hasState(8) || batteryStatus.getStates().size() == 0) {
				data.BatSta = PublishData.BatteryStatus.NORMAL;
			}
		}

		DbDeviceStatus status6 = deviceStatusMap.get(3);
		if (status6 != null && status6.isAvailable()) {
			data.BatCap = toVolts(status6.getIntValue());
		}
		
		DbDeviceStatus status7 = deviceStatusMap.get(8);
		if (status7 != null && status7.isAvailable()) {
			// Integer division by 60 drops the remainder; a reading of 150 gives 2.
			data.BatRun = status7.getIntValue()/60;
		}

		DbDeviceStatus status8 = deviceStatusMap.get(4);
		if (status8 != null && status8.isAvailable()) {
			data.BatVolt = toVolts(status8.getIntListValue().get(0));
		}

		DeviceStatusPoller.StateSet systemStatus = null;
		if(status.getAlarmStates().isAvailable()) {
			systemStatus = status.getAlarmStates();
		}
		
		// State 0 gives NORMAL and state 8 gives OVERHEAT. Only when neither is present are the
		// enabled sensor alarms checked; any enabled alarm gives HARDWARE_FAILURE with their
		// indexes in FaultCode. No enabled alarms leaves SysSta unset.
		if(systemStatus != null) {
			if(systemStatus.hasState(0)) {
				data.SysSta = PublishData.SystemStatus.NORMAL;
			} else if (systemStatus.hasState(8)) {
				data.SysSta = PublishData.SystemStatus.OVERHEAT;
			} else {
				// check hardware failure
				List<AlarmStateTracker.AlarmType> hwFailureAlarms = SystemState.getInstance().getDeviceStatus().getSensorReadings().getEnabledList();
				// Indexes are joined with a trailing ";" that the substring then drops; alarms
				// with index 2 and 7 give "2;7".
				String faultCode = "";
				for(AlarmStateTracker.AlarmType t : hwFailureAlarms) {
					faultCode += t.index + ";";
				}
				if(!faultCode.isEmpty()) {
					data.SysSta = PublishData.SystemStatus.HARDWARE_FAILURE;
					data.FaultCode = faultCode.substring(0, faultCode.length()-1);
				}
			}
			
			// The current, cleared and new fault lists are each joined with ";" into their own
			// field. This runs whenever the alarm states are available, whatever SysSta became.
			FaultTracker eventLogs = SystemState.getInstance().getDeviceProperties().getHardwareStatus();
			// event code
			if(!eventLogs.getCurrentFaults().isEmpty()) {
				List<String> eventCodes = eventLogs.getCurrentFaults();
				String faultCode = "";
				for(String t : eventCodes) {
					faultCode += t + ";";
				}
				if(!faultCode.isEmpty()) {
					data.EventCode = faultCode.substring(0, faultCode.length()-1);
				}
			}
			
			// restored event code
			if(eventLogs.hasClearedFaults()) {
				List<String> eventCodes = eventLogs.getClearedFaults();
				String faultCode = "";
				for(String t : eventCodes) {
					faultCode += t + ";";
				}
				if(!faultCode.isEmpty()) {
					data.EventCodeRestore = faultCode.substring(0, faultCode.length()-1);
				}
			}
			
			// new event code
			if(eventLogs.hasNewFaults()) {
				List<String> eventCodes = eventLogs.getNewFaults();
				String faultCode = "";
				for(String t : eventCodes) {
					faultCode += t + ";";
				}
				if(!faultCode.isEmpty()) {
					data.EventCodeNew = faultCode.substring(0, faultCode.length()-1);
				}
			}
			
		} // end system status
		

		DbDeviceStatus status9 = deviceStatusMap.get(5);
		if (status9 != null && status9.isAvailable()) {
			data.SysTemp = toVolts(status9.getIntValue());
		} else {
			// Set to null explicitly when the temperature reading is missing or unavailable.
			data.SysTemp = null;
		}
		
		// Everything in this block, including upsState, Type, Dev, PowSour and Load, is filled
		// only when the property map is non-null.
		if (devicePropertyMap != null)
		{
			// get serial number
			DbDeviceProperty status10 = devicePropertyMap.get(54);
			if (status10 != null && status10.isAvailable()) {
				data.SN = status10.getStringValue();
			}
			
			// rFV and rSN are always sent as null from here, and so are NclOut and Out below.
			data.rFV = null;
			data.rSN = null;
			
			DbDeviceProperty status11 = devicePropertyMap.get(181);
			if (status11 != null && status11.isAvailable())
				data.ReDate = formatUpsDate(status11.getStringValue());
			
			// The model name from OutletModel takes precedence over property 52.
			// sendDeviceInformation uses property 52 only.
			OutletModel model = SystemState.getInstance().getOutletModel();

			if (model != null && model.getModelName() != null) {
				data.Model = model.getModelName();
			} else {
				DbDeviceProperty status12 = devicePropertyMap.get(52);
				if (status12 != null && status12.isAvailable()) {
					data.Model = status12.getStringValue();
				}
			}
			
			DbDeviceProperty status13 = devicePropertyMap.get(53);
			if (status13 != null && status13.isAvailable()) {
				data.FV = status13.getStringValue();
			}
			
			DbDeviceProperty status14 = devicePropertyMap.get(38);
			if (status14 != null && status14.isAvailable()) {
				data.RatPow = status14.getIntValue();
			}
			
			DbDeviceProperty status15 = devicePropertyMap.get(39);
			
			if (status15 != null && status15.isAvailable()) {
				data.LP = status15.getIntValue();
			}
			
			DbDeviceProperty status16 = devicePropertyMap.get(40);
			if (status16 != null && status16.isAvailable()) {
				data.VoltRat = String.valueOf(status16.getIntValue());
			}
			
			// Built from properties 42 to 45; may be null when neither 42 nor 43 is available.
			data.WorFreq = formatVoltageRange(devicePropertyMap);

			data.upsState = getUpsState();
			
			data.Type = PublishData.CloudClientType.UPS;

			// Placeholder event; publishEvent overwrites it with the real event after the build.
			data.Event = new CloudEvent();
			
			data.NclOut = null;
			data.Out = null;
			
			data.PowSour = getPowerSource(deviceStatusMap);
			
			data.Dev = PublishData.DeviceType.UPS;
			
			data.Load = getOutputLoad(status, deviceStatusMap, devicePropertyMap);
		}

		// A false argument attaches the stored duration; true leaves Dur at its default.
		if(!isPublishAction)
		{
			data.Dur = this.duration;
		}

		return data;
	}
	
	/**
	 * The value is kept until the next call and used by every later build made with false.
	 */
	public void setDuration(int interval)
	{
		this.duration = interval;
	}
	
	/**
	 * A true boolean reading under key 11 gives BATTERY and false gives UTILITY; a missing or
	 * unavailable reading gives null.
	 */
	private PublishData.PowerSource getPowerSource(Map<Integer, DbDeviceStatus> deviceStatusMap)
	{
		PublishData.PowerSource source = null;
		DbDeviceStatus status = deviceStatusMap.get(11);
		if (status != null && status.isAvailable())
			source = status.getBooleanValue() ? PublishData.PowerSource.BATTERY : PublishData.PowerSource.UTILITY;
		
		return source;
	}
	
	/**
	 * The preferred path multiplies the first meter's percent by property 39 and divides by 100,
	 * then by 1000. For example, 40 percent with 1500000 gives 600000, then 600.0. The integer
	 * steps truncate before the scaling. When that path is unavailable, the first element of
	 * status 237 is used as stored, without the 1000 scaling. With neither source the result is 0.
	 */
	private float getOutputLoad(DeviceStatusPoller status, Map<Integer, DbDeviceStatus> deviceStatusMap, Map<Integer, DbDeviceProperty> devicePropertyMap)
	{
		float load = 0.0f;
		
		DbDeviceStatus status1 = deviceStatusMap.get(237);
		
		DbDeviceProperty status2 = devicePropertyMap.get(39);
		
		if (status2 != null && status2.isAvailable() && status.getMeterGroup().isAvailable()) {
			int outputPercent = status.getMeterGroup().getMeter(0).value();
			load = toVolts((outputPercent * status2.getIntValue())/100);
		} else if (status1 != null && status1.isAvailable())
			load = status1.getIntListValue().get(0);
		
		return load;
	}
	
	/**
	 * Only two outcomes: UPS_WORKING_NORMALLY, or UNABLE_ESTABLISH_COMM when the device context
	 * reports no established communication.
	 */
	private PublishData.UpsState getUpsState()
	{
		PublishData.UpsState state = PublishData.UpsState.UPS_WORKING_NORMALLY;
		
		if (!isCommunicationEstablished())
			state = PublishData.UpsState.UNABLE_ESTABLISH_COMM;
		
		return state;
	}
	
	/**
	 * A null device context counts as not established, so the result is false.
	 */
	private boolean isCommunicationEstablished()
	{
		boolean ret = false;
		
		DeviceInformation2 info = AgentController.getInstance().getDeviceContext();
		
		if (info != null)
		{
			ret = info.getSelfTest().getCommunicationState().getEstablished().value();
		}
		
		return ret;
	}

	/**
	 * v1 to v4 come from properties 43, 42, 44 and 45. A pair is written "low~high" when its ends
	 * differ and as one number when they are equal. If 42 and 43 are both available and all ends
	 * differ, both ranges are written; for example v4=90, v3=100, v1=130, v2=140 gives "90~100
	 * 130~140". If only one of 42 and 43 is available, only its range is written. Any other
	 * combination leaves the result null.
	 */
	private String formatVoltageRange(Map<Integer, DbDeviceProperty> devicePropertyMap)
	{
		String ret = null;
		
		DbDeviceProperty status1 = devicePropertyMap.get(43);
		DbDeviceProperty status2 = devicePropertyMap.get(42);
		DbDeviceProperty status3 = devicePropertyMap.get(44);
		DbDeviceProperty status4 = devicePropertyMap.get(45);
		
		// A property that is absent contributes 0, even if it is then used in a range.
		float v2 = status2 != null ? toVolts(status2.getIntValue()) : 0;
		float v1 = status1 != null ? toVolts(status1.getIntValue()) : 0;
		float v4 = status4 != null ? toVolts(status4.getIntValue()) : 0;
		float v3 = status3 != null ? toVolts(status3.getIntValue()) : 0;
		
		if (status2 != null && status2.isAvailable() && status1 != null && status1.isAvailable())
		{
			// With v2==v1 and v4==v3 the two ranges collapse into one, "v4~v2". If v2==v4 only v4
			// is written. If none of the three tests match, the result stays null.
			if (v2 != v1 && v4 != v3 && v2 != v4)
				ret = formatFloat(v4) + "~" + formatFloat(v3) + " " + formatFloat(v1) + "~" + formatFloat(v2);
			else if (v2 == v1 && v4 == v3 && v2 != v4)
				ret = formatFloat(v4) + "~" + formatFloat(v2);
			else if (v2 == v4)
				ret = formatFloat(v4);
		}
		else if (status2 != null && status2.isAvailable())
		{
			if (v2 != v4)
				ret = formatFloat(v4) + "~" + formatFloat(v2);
			else
				ret = formatFloat(v4);
		}
		else if (status1 != null && status1.isAvailable())
		{
			if (v1 != v3)
				ret = formatFloat(v3) + "~" + formatFloat(v1);
			else
				ret = formatFloat(v3);
		}
		
		return ret;
	}
	
	/**
	 * Drops a trailing ".0" by casting to int, so 50.0 gives "50" and 59.5 stays "59.5".
	 */
	private String formatFloat(float value)
	{
		if (String.valueOf(value).endsWith(".0"))
			return String.valueOf((int)value);
		else	
			return String.valueOf(value);
	}
	
	/**
	 * Used for every scaled reading here, not only voltages: frequency, current, capacity,
	 * temperature and load all go through this division by 1000.
	 */
	private float toVolts(int value)
	{
		return value / (float)1000.0;
	}
	
	/**
	 * Reads a six-digit yyMMdd string and rewrites it as yyyy/MM/dd. A null input or a parse
	 * failure returns "---", and a failure is also logged at level 4.
	 */
	private String formatUpsDate(String sDate)
	{
		String ret = "---";
		if(sDate != null)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
			try
			{
				Date date = sdf.parse(sDate);
				ret = new SimpleDateFormat("yyyy/MM/dd").format(date);
			}
			catch(ParseException ex)
			{
				ex.printStackTrace();
				Logger.println(4, 
						"BatteryOperator.getBatteryLastReplacedDateInLong, parse ups date failed, date string: " + sDate);
			}
		}
			
		return ret;
	}

	private String getOperatingSystem() {
		return OperationSystem.getOperatingSystem();
	}
	
	/**
	 * All three steps always run, even after one fails: cloud event dispatch, website event, then
	 * the level check. Each failure adds one to the count, and the result is true only when all
	 * three succeed. An event with a website mapping and level 1 but no cloud code mapping
	 * therefore returns false, although the website event was sent.
	 */
	public boolean onEvent(int eventId) 
	{
		int errorCount = 0;
		Logger.println("[Cloud] event occrred: " + eventId);

		// The status record is queued before either event is sent, so the record shows the state
		// at the moment the event was handled.
		recordUpsStatus();  // record the current ups status before handling the event
		
		if (!dispatchEvent(eventId))
		{
			errorCount++;
		}
		
		if (!sendWebsiteEvent(eventId))
		{
			errorCount++;
		}
				
		if (!isEventLevelReportable(eventId))
		{
			errorCount++;
		}

		return errorCount==0 ? true : false;
	}
	
	/**
	 * Looks the id up in the CloudStatusMapper map; an id with no cloud code returns false and
	 * publishes nothing.
	 */
	public boolean dispatchEvent(int eventId)
	{
		CloudEvent.CloudEventCode ev = CloudStatusMapper.getInstance().getCloudEventMap().get(eventId);
		
		if (ev == null)
				return false;

		Logger.println("[Cloud] occur event: " + ev + ", bit: " + ev.emqEvent());

		return publishCloudEvent(ev);
	}

	/**
	 * The event's bits are written as a hex string into the one CloudEvent field that matches its
	 * type. An unknown type returns false without publishing. Otherwise a full status snapshot
	 * carrying that event is published.
	 */
	public boolean publishCloudEvent(CloudEvent.CloudEventCode event)
	{
		// Device information goes out before the event snapshot when communication is established.
		if (event.equals(CloudEvent.CloudEventCode.ID_COMMUNICATION_ESTABLISHED))
			sendDeviceInformation();

		String value = CloudEvent.getEventInHexString(event.emqEvent());
		CloudEvent e = new CloudEvent();

		switch(event.eventType()) 
		{
			case INPUT:
				e.I = value;
				break;
			case OUTPUT:
				e.O = value;
				break;
			case UPS_STATUS:
				e.U = value;
				break;
			case BATTERY_STATUS:
				e.B = value;
				break;
			case BATTERY_STATUS_1:
				e.B1 = value;
				break;
			case DIAGNOSTIC:
				e.D = value;
				break;
			case HARDWARE_FAULT:
				e.H = value;
				break;
			case UPS_COMMUNICATION:
				e.C = value;
				break;
			// Returning here skips publishing, so a type outside these eight is never sent.
			default:
				return false;
		}
		
		publishEventWithTimestamp(e);
		
		return true;
	}
	
	/**
	 * The HH:mm:ss log line shows local time only; the published snapshot carries its own
	 * millisecond timestamp.
	 */
	private void publishEventWithTimestamp(CloudEvent event)
	{
		Calendar now = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		Logger.println("[Cloud] publish event timestamp: " + simpleDateFormat.format(now.getTime()));
		
		publishEvent(event);
	}

	/**
	 * Sends the battery replacement information first, then the model, serial and firmware from
	 * properties 52, 54 and 53, plus the last battery test result. Unlike buildPublishData, the
	 * model name comes from property 52 only.
	 */
	public void sendDeviceInformation()
	{
		sendBatteryReplacementInfo();
		
		DeviceInformation info = new DeviceInformation();
		Map<Integer, DbDeviceProperty> devicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
		
		if (devicePropertyMap != null)
		{
			DbDeviceProperty status1 = devicePropertyMap.get(52);
			if (status1 != null && status1.isAvailable())
				info.setModelName(status1.getStringValue());
			
			DbDeviceProperty status2 = devicePropertyMap.get(54);
			if (status2 != null && status2.isAvailable())
				info.setSerialNumber(status2.getStringValue());
			
			DbDeviceProperty status3 = devicePropertyMap.get(53);
			if (status3 != null && status3.isAvailable())
				info.setFirmwareVersion(status3.getStringValue());
		}
		
		DbDeviceDiagnostics dbDeviceDiagnostics = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class)
				.getDbDeviceDiagnostics(DiagnosticType.BATTERY_TEST);
		
		if(dbDeviceDiagnostics != null) {
			// NONE maps to result 3 with a zero date and source. PASSED maps to 0 and FAILED to 2,
			// with the stored date divided by 1000. Any other result leaves the three battery test
			// fields unset.
			if(dbDeviceDiagnostics.getResult() == DiagnosticTestResult.NONE) {
				info.setBatTRes(3);
				info.setBatTDate(0L);
				info.setBatTFrom(0);
			} else if (dbDeviceDiagnostics.getResult() == DiagnosticTestResult.PASSED 
					|| dbDeviceDiagnostics.getResult() == DiagnosticTestResult.FAILED) {
				info.setBatTRes(dbDeviceDiagnostics.getResult() == DiagnosticTestResult.PASSED? 0 : 2);
				info.setBatTDate(dbDeviceDiagnostics.getDate()/1000);
				info.setBatTFrom(dbDeviceDiagnostics.getBatTFrom());
			}
		}
		
		// SW name and os version
		info.setDeviceOS("PowerMasterPlus 1.0.5");
		info.setOsVersion(getOperatingSystem());
		
		// infoSent is set only on success, so a failed send is retried on the next routine publish
		// while connected.
		boolean r = cloudService.publishDeviceInformation(info);
		
		if (r)
			infoSent = true;
		
	}
	
	/**
	 * A from value of 0 to 3 picks SW_PPB, WEB, APP or SW_PPP; null or any other value leaves
	 * SW_PPB. The result goes out inside a full status snapshot.
	 */
	public void publishBatteryTestResult(PublishData.BatteryTestResult result, Long date, Integer from)
	{
		Calendar now = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		Logger.println("[Cloud] publish battery test result timestamp: " + simpleDateFormat.format(now.getTime()));

		PublishData.BatteryTestFrom batteryTestResultFrom = PublishData.BatteryTestFrom.SW_PPB;
		
		if(from != null)
		{
			if (from.equals(0)) {
				batteryTestResultFrom = PublishData.BatteryTestFrom.SW_PPB;
			} else if (from.equals(1)) {
				batteryTestResultFrom = PublishData.BatteryTestFrom.WEB;
			} else if (from.equals(2)) {
				batteryTestResultFrom = PublishData.BatteryTestFrom.APP;
			} else if (from.equals(3)) {
				batteryTestResultFrom = PublishData.BatteryTestFrom.SW_PPP;
			}
		} 
		else
		{
			batteryTestResultFrom = PublishData.BatteryTestFrom.SW_PPB;
		}
		
		PublishData data = buildPublishData(true);
		data.BatTRes = result;
		
		// The date is divided by 1000; a null date is sent as 0.
		data.BatTDate = (date != null) ? date/1000 : 0;
		data.BatTFrom = batteryTestResultFrom;
		
		publish(data);
	}
	
	/**
	 * The replacement date is converted with localToUtc and divided by 1000. It is set only when
	 * positive, together with its source and, when positive, the update timestamp divided by 1000.
	 * The battery life month comes from property 323, or -1 when that property is unavailable.
	 */
	public void sendBatteryReplacementInfo()
	{
		// replacement date
		Long batReplacementDate = SystemState.getInstance().getBatteryLastReplacedDateInLong();
		DbDevicePreference dbPref = dbDevicePreferenceService.getDbDevicePreference();
		
		BatteryReplacementDateInformation dateInfo = new BatteryReplacementDateInformation();
		if(batReplacementDate != null && batReplacementDate > 0) {
			dateInfo.setBatteryReplacementDate(localToUtc(batReplacementDate)/1000);
			dateInfo.setBatteryReplacementDateFrom(dbPref.getBatteryReplacementDateFrom());
			if(dbPref.getBatteryReplacementDateUpdateTimestamp() > 0 ) {
				dateInfo.setBatteryReplacementDateUpdateTime(dbPref.getBatteryReplacementDateUpdateTimestamp()/1000);
			}
		}
		
		// battery replacement month from db property
		DbDeviceProperty status = dbDevicePropertyService.getDbDeviceProperty(1L, 323);
		
		if (status.isAvailable()) {
			dateInfo.setBatteryLifeMonth(status.getIntValue());
		} else {
			dateInfo.setBatteryLifeMonth(-1);
		}
		
		// publish
		cloudService.publishBatteryReplacementDateInformation(dateInfo);
	}
	
	public void publishBatteryReplacementDate(Long date, Integer from)
	{
		Calendar now = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		Logger.println("[Cloud] publish battery replacement date result timestamp: " + simpleDateFormat.format(now.getTime()));

		PublishData.BatteryReplacementDateFrom batteryDateFrom = PublishData.BatteryReplacementDateFrom.SW_PPB;

		if(from != null)
		{
			if (from.equals(0)) {
				batteryDateFrom = PublishData.BatteryReplacementDateFrom.SW_PPB;
			} else if (from.equals(1)) {
				batteryDateFrom = PublishData.BatteryReplacementDateFrom.WEB;
			} else if (from.equals(2)) {
				batteryDateFrom = PublishData.BatteryReplacementDateFrom.APP;
			} else if (from.equals(3)) {
				batteryDateFrom = PublishData.BatteryReplacementDateFrom.SW_PPP;
			}
		} 
		else
		{
			batteryDateFrom = PublishData.BatteryReplacementDateFrom.SW_PPB;
		}
		
		PublishData data = buildPublishData(true);
		// A null or non-positive date leaves both Brd and BrdFrom unset, even when a source was
		// given.
		if(date != null && date > 0) {
			data.Brd = localToUtc(date)/1000;
			data.BrdFrom = batteryDateFrom;
		}
		
		// battery replacement months
		DbDeviceProperty monthStatus = dbDevicePropertyService.getDbDeviceProperty(1L, 323);
		if(monthStatus.isAvailable()) {
			data.Brdm = monthStatus.getIntValue();
		} else {
			data.Brdm = -1;
		}

		// The separate replacement information message is published before the status snapshot
		// built above.
		sendBatteryReplacementInfo();
		
		publish(data);
	}

	/**
	 * Subtracts the default time zone's raw offset, which does not include daylight saving time;
	 * with an offset of +8 hours, 8 hours of milliseconds are taken off.
	 */
	private long localToUtc(long time) {
		return time - Calendar.getInstance().getTimeZone().getRawOffset();
	}
	
	/**
	 * The argument is passed straight to buildPublishData, so only false attaches Dur.
	 */
	public void publishRoutineStatus(boolean withDuration)
	{
		Calendar now = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		Logger.println("[Cloud] routine publish status timestamp: " + simpleDateFormat.format(now.getTime()));
				
		PublishData data = buildPublishData(withDuration);

		publish(data);
		
		// Device information is sent after the status snapshot, and only while connected is true
		// and no earlier send has succeeded.
		if (connected && !infoSent)
			sendDeviceInformation();
	}
	
	/**
	 * A new EventCatalog2 is created on each call; only levels 1 and 2 return true, and every
	 * other level counts as a failure in onEvent.
	 */
	private boolean isEventLevelReportable(int id)
	{
		boolean ret = true;
		
		EventDefinition e = new EventCatalog2().getEvent(id);
		
		Logger.println("[Cloud] event occrred: " + id + ", corresponding event level: " + e.level());
		
		ret = e.level() == 2 || e.level() == 1 ? true : false;
		
		return ret;
	}

	/**
	 * Publishes only ids that toWebsiteEventId maps to something other than ID_NONE; an unmapped
	 * id is logged and returns false.
	 */
	private boolean sendWebsiteEvent(int id)
	{
		boolean ret = true;
		
		// mapping PPB event id to website event id
		CloudWebsiteEvent.WebsiteEventId event = toWebsiteEventId(id);

		if (event != CloudWebsiteEvent.WebsiteEventId.ID_NONE) {
			
			Logger.println("[Cloud] event occrred: " + id + ", corresponding cloud website eventid: " + event.value());
			
			cloudService.publishWebsiteEvent(event);
		} else {
			Logger.println("[Cloud] event occrred: " + id + ", cannot found corresponding cloud website eventid");
			ret = false;
		}
			
		
		return ret;
	}
	
	
	/**
	 * Account and password are decoded in place on the object returned by the client; null or
	 * empty values are left as they are.
	 */
	public CloudPreference getCloudPreference() {
		CloudPreference pref = cloudService.getCloudPreference();
		if(pref.getAccount() != null && !pref.getAccount().isEmpty()) {
			pref.setAccount(CredentialCodec.decode(pref.getAccount()));
		}
		
		if(pref.getPassword() != null && !pref.getPassword().isEmpty()) {
			pref.setPassword(CredentialCodec.decode(pref.getPassword()));
		}
		
		return pref;
	}
	
	/**
	 * Encodes a non-empty account and password by calling setters on the caller's object, so the
	 * caller's pref holds encoded values after the call.
	 */
	public boolean saveCloudPreference(CloudPreference pref) {
		if(pref.getAccount() != null && !pref.getAccount().isEmpty()) {
			pref.setAccount(CredentialCodec.encode(pref.getAccount()));
		}
		
		if(pref.getPassword() != null && !pref.getPassword().isEmpty()) {
			pref.setPassword(CredentialCodec.encode(pref.getPassword()));
		}
		
		return cloudService.saveCloudPreference(pref);
	}
	
	public boolean isCloudLinked() {
		return cloudService.isUpsLinked();
	}
	
	public boolean isDeviceRegistered() {
		return cloudService.isCloudRegistered();
	}
	
	/**
	 * The name this UPS is shown under in the cloud; empty or null when none is set.
	 */
	public String getDeviceSerial() {
		return cloudService.getUPSCustomName();
	}
	
	public boolean updateDeviceProperty(String name) {
		return cloudService.setUPSCustomName(name);
	}
	
	public String getCloudStatusText() {
		return cloudService.getStatusText();
	}
	
	/**
	 * Device information is sent before the account check, whatever the check returns.
	 */
	public boolean verifyCloudAccount(String account) 
	{
		sendDeviceInformation();
		return cloudService.verifyAccount(account);
	}
	
	/**
	 * Returns null when the client has no website setting. Otherwise the six website values are
	 * copied, then the active-message, battery test and replacement date fields are filled from
	 * whichever messages exist.
	 */
	public PublishSetting getPublishSetting()
	{
		PublishSetting publishSetting = null;
		WebsiteSetting websiteSetting = cloudService.getWebsiteSetting();
		
		if (websiteSetting != null)
		{
			publishSetting = new PublishSetting();
			publishSetting.freq_constant = websiteSetting.freq_constant;
			publishSetting.freq_app_act = websiteSetting.freq_app_act;
			publishSetting.dur_stat_lost = websiteSetting.dur_stat_lost;
			publishSetting.dur_apn_lost = websiteSetting.dur_apn_lost;
			publishSetting.evt_log_send = websiteSetting.evt_log_send;
			publishSetting.evt_log_dur = websiteSetting.evt_log_dur;
			
			ActiveMessage activeMessage = cloudService.getActiveMessage();
			if (activeMessage != null) 
			{
				publishSetting.appMessageTimes = activeMessage.getTimes();
				publishSetting.isAppActive = activeMessage.getActive();
				publishSetting.appMessageTimestamp = activeMessage.getTs();
				
				// An active message without a times value defaults to 20.
				if(publishSetting.isAppActive && publishSetting.appMessageTimes == null){
					publishSetting.appMessageTimes = 20;
				}
			}
			
			BatteryTestMessage batteryTestMessage = cloudService.getBatteryTestMessage();
			if(batteryTestMessage != null) {
				publishSetting.batteryTestTimestamp = batteryTestMessage.getTs();
				// A missing delay time becomes 0.
				publishSetting.batteryTestDelayTime = batteryTestMessage.getDtime() == null ? 0 : batteryTestMessage.getDtime();
				publishSetting.batteryTestFrom = batteryTestMessage.getFrom();
			}
			
			BatteryReplacementDateMessage batteryDateMessage = cloudService.getBatteryReplacementDateMessage();
			if(batteryDateMessage!= null) {
				publishSetting.batteryReplacementDateTimestamp = batteryDateMessage.getTs();
				publishSetting.batteryReplacementDate= batteryDateMessage.getBrd();
				publishSetting.batteryReplacementDateFrom = batteryDateMessage.getFrom();
				publishSetting.batteryReplacementDateUpdateTimestamp = batteryDateMessage.getUpdate_ts();
			}
		}
		
		return publishSetting;
	}
	
	
	public void recordUpsStatus() {
		UpsStatusRecord record = buildUpsStatusRecord();
		cloudService.addUpsStatusRecord(record);
	}
	
	/**
	 * Builds the same kind of snapshot as buildPublishData, with a few differences. Input, output
	 * and battery map an empty state set to nothing rather than NORMAL. HARDWARE_FAILURE comes
	 * from the alarm states themselves. SysTemp is left unset rather than set to null. Event and
	 * ExtData come from pending event messages, and the timestamp is also stored as yyyy-MM-dd
	 * HH:mm:ss.SSS text.
	 */
	private UpsStatusRecord buildUpsStatusRecord(){
		UpsStatusRecord record = new UpsStatusRecord();
		
		Timestamp t = new java.sql.Timestamp(System.currentTimeMillis());
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		
		record.ts = t.getTime();
		record.tsFormated = sdf.format(new Date(t.getTime()));
		
		DeviceStatusPoller status = SystemState.getInstance().getDeviceStatus();
		
		Map<Integer, DbDeviceStatus> deviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		Map<Integer, DbDeviceProperty> devicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
		
		DeviceStatusPoller.StateSet inputStatus = null;
		
		if (status.getTransferStates().isAvailable())
			inputStatus = status.getTransferStates();
		
		if (inputStatus != null)
		{
			// Only state 0 gives NORMAL here; an empty state set leaves InSta unset.
			if (inputStatus.hasState(2))
				record.InSta = PublishData.InputStatus.POWER_OUTAGE;
			else if (inputStatus.hasState(4))
				record.InSta = PublishData.InputStatus.UNDER_VOLTAGE;
			else if (inputStatus.hasState(3))
				record.InSta = PublishData.InputStatus.OVER_VOLTAGE;
			else if (inputStatus.hasState(5))
				record.InSta = PublishData.InputStatus.FREQUENCY_FAILURE;
			else if (inputStatus.hasState(0))
				record.InSta = PublishData.InputStatus.NORMAL;
		}
		
		DbDeviceStatus status1 = deviceStatusMap.get(0);
		if (status1 != null && status1.isAvailable()) {
			record.InVolt = toVolts(status1.getIntListValue().get(0));
		}
		
		DbDeviceStatus status2 = deviceStatusMap.get(6);
		if (status2 != null && status2.isAvailable()) {
			record.InFreq = toVolts(status2.getIntListValue().get(0));
		}
		
		DeviceStatusPoller.StateSet outputStatus = null;
		
		if (status.getOutputStates().isAvailable())
			outputStatus = status.getOutputStates();
		
		if (outputStatus != null)
		{
			if (outputStatus.hasState(2))
				record.OutSta = PublishData.OutputStatus.NO_OUTPUT;
			else if (outputStatus.hasState(5))
				record.OutSta = PublishData.OutputStatus.OVERLOAD;
			else if (outputStatus.hasState(7))
				record.OutSta = PublishData.OutputStatus.VOLTAGE_BUCK;
			else if (outputStatus.hasState(6))
				record.OutSta = PublishData.OutputStatus.VOLTAGE_BOOST;
			else if (outputStatus.hasState(1))
				record.OutSta = PublishData.OutputStatus.BYPASS;
			else if (outputStatus.hasState(4))
				record.OutSta = PublishData.OutputStatus.BYPASS_OVERLOAD;
			else if (outputStatus.hasState(9))
				record.OutSta = PublishData.OutputStatus.MANUAL_BYPASS;
			else if (outputStatus.hasState(8))
				record.OutSta = PublishData.OutputStatus.ECO_MODE;
			else if (outputStatus.hasState(0))
				record.OutSta = PublishData.OutputStatus.NORMAL;
		}
		
		DbDeviceStatus status3 = deviceStatusMap.get(1);
		if (status3 != null && status3.isAvailable()) {
			record.OutVolt = toVolts(status3.getIntListValue().get(0));
		}
		
		DbDeviceStatus status4 = deviceStatusMap.get(7);
		if (status4 != null && status4.isAvailable()) {
			record.OutFreq = toVolts(status4.getIntListValue().get(0));
		}
		
		DbDeviceStatus status5 = deviceStatusMap.get(10);
		if (status5 != null && status5.isAvailable()) {
			record.OutCur = toVolts(status5.getIntListValue().get(0));
		}
		
		DeviceStatusPoller.StateSet batteryStatus = null;
		
		if (status.getBatteryStates().isAvailable())
			batteryStatus = status.getBatteryStates();
		
		if (batteryStatus != null) {
			if (batteryStatus.hasState(0)) {
				record.BatSta = PublishData.BatteryStatus.FULLY_CHARGED;
			} else if (batteryStatus.hasState(2)) {
				record.BatSta = PublishData.BatteryStatus.CHARGING;
			} else if (batteryStatus.hasState(1)) {
				record.BatSta = PublishData.BatteryStatus.DISCHARGING;
			} else if (batteryStatus.hasState(7)) {
				record.BatSta = PublishData.BatteryStatus.TESTING;
			} else if (batteryStatus.hasState(6)) {
				record.BatSta = PublishData.BatteryStatus.NOT_PRESENT;
			} else if (batteryStatus.hasState(4)) {
				record.BatSta = PublishData.BatteryStatus.CRITICALLY_LOW;
			} else if (batteryStatus.hasState(8)) {
				record.BatSta = PublishData.BatteryStatus.NORMAL;
			}
		}

		DbDeviceStatus status6 = deviceStatusMap.get(3);
		if (status6 != null && status6.isAvailable()) {
			record.BatCap = toVolts(status6.getIntValue());
		}
		
		DbDeviceStatus status7 = deviceStatusMap.get(8);
		if (status7 != null && status7.isAvailable()) {
			record.BatRun = status7.getIntValue()/60;
		}

		DbDeviceStatus status8 = deviceStatusMap.get(4);
		if (status8 != null && status8.isAvailable()) {
			record.BatVolt = toVolts(status8.getIntListValue().get(0));
		}

		DeviceStatusPoller.StateSet systemStatus = null;
		if(status.getAlarmStates().isAvailable()) {
			systemStatus = status.getAlarmStates();
		}
		
		// Any of states 1 to 7 or 9 to 13 gives HARDWARE_FAILURE, with 0 and 8 checked first; no
		// fault codes are written into the record.
		if(systemStatus != null) {
			if(systemStatus.hasState(0)) {
				record.SysSta = PublishData.SystemStatus.NORMAL;
			} else if (systemStatus.hasState(8)) {
				record.SysSta = PublishData.SystemStatus.OVERHEAT;
			} else if(systemStatus.hasState(1) ||
					systemStatus.hasState(2) ||
					systemStatus.hasState(3) ||
					systemStatus.hasState(4) ||
					systemStatus.hasState(5) ||
					systemStatus.hasState(6) ||
					systemStatus.hasState(7) ||
					systemStatus.hasState(9) ||
					systemStatus.hasState(10) ||
					systemStatus.hasState(11) ||
					systemStatus.hasState(12) ||
					systemStatus.hasState(13)) {
				record.SysSta = PublishData.SystemStatus.HARDWARE_FAILURE;
			}
		}
		
		DbDeviceStatus status9 = deviceStatusMap.get(5);
		if (status9 != null && status9.isAvailable()) {
			record.SysTemp = toVolts(status9.getIntValue());
		}
		
		// Load is stored in DevLoad and outlets in DevOut here, where PublishData uses Load and
		// Out.
		if (devicePropertyMap != null)
		{
			// get serial number
			DbDeviceProperty status10 = devicePropertyMap.get(54);
			if (status10 != null && status10.isAvailable()) {
				record.SN = status10.getStringValue();
			}
			
			record.rFV = null;
			record.rSN = null;
			
			DbDeviceProperty status11 = devicePropertyMap.get(181);
			if (status11 != null && status11.isAvailable())
				record.ReDate = formatUpsDate(status11.getStringValue());
			
			OutletModel model = SystemState.getInstance().getOutletModel();
			
			if (model != null && model.getModelName() != null) {
				record.Model = model.getModelName();
			} else {
				DbDeviceProperty status12 = devicePropertyMap.get(52);
				if (status12 != null && status12.isAvailable()) {
					record.Model = status12.getStringValue();
				}
			}
			
			DbDeviceProperty status13 = devicePropertyMap.get(53);
			if (status13 != null && status13.isAvailable()) {
				record.FV = status13.getStringValue();
			}
			
			DbDeviceProperty status14 = devicePropertyMap.get(38);
			if (status14 != null && status14.isAvailable()) {
				record.RatPow = status14.getIntValue();
			}
			
			DbDeviceProperty status15 = devicePropertyMap.get(39);
			
			if (status15 != null && status15.isAvailable()) {
				record.LP = status15.getIntValue();
			}
			
			DbDeviceProperty status16 = devicePropertyMap.get(40);
			if (status16 != null && status16.isAvailable()) {
				record.VoltRat = String.valueOf(status16.getIntValue());
			}
			
			record.WorFreq = formatVoltageRange(devicePropertyMap);

			record.upsState = getUpsState();
			
			record.Type = PublishData.CloudClientType.UPS;
			
			record.NclOut = null;
			record.DevOut = null;
			
			record.PowSour = getPowerSource(deviceStatusMap);
			
			record.Dev = PublishData.DeviceType.UPS;
			
			record.DevLoad = getOutputLoad(status, deviceStatusMap, devicePropertyMap);
			
			// event code 
			fillEventFields(record);
		}
		
		return record;
	}
	
	/**
	 * Walks the pending event messages and maps each event to its website id. Event then holds
	 * those ids joined with ",". Event 26 with at least one enabled sensor alarm also adds an
	 * ExtData entry. Two events can map to the same website id, for example 0 and 4, so Event may
	 * repeat an id. With no mapped events or no entries, the field stays unset.
	 */
	private void fillEventFields(UpsStatusRecord record) {
		Map<EventDefinition, ArrayList<String>> eventMessages = EventManager.getInstance().getPendingMessages();
		List<Integer> ids = new ArrayList<Integer>();
		List<String> ext = new ArrayList<String>();
		
		for(Map.Entry<EventDefinition, ArrayList<String>> e : eventMessages.entrySet()) {
			EventDefinition event = e.getKey();
			ArrayList<String> eventParams = e.getValue();
			
			// Only prints each pending parameter to standard output; the parameters are not copied
			// into the record.
			eventParams.forEach(param -> {
				System.out.println("suffering event id: " + event.id() + "param: " + param);
			});

			// map to website event id
			CloudWebsiteEvent.WebsiteEventId wsEvent = toWebsiteEventId(event.id());
			if(wsEvent != CloudWebsiteEvent.WebsiteEventId.ID_NONE)
				ids.add(wsEvent.value());
			
			// fill ext with the hardware fault id and its ";" separated alarm indexes
			if(event.id() == 26) {
				List<AlarmStateTracker.AlarmType> enabledAlarms = SystemState.getInstance().getDeviceStatus().getSensorReadings().getEnabledList();
				if(!enabledAlarms.isEmpty()) {
					String paramValue = CloudWebsiteEvent.WebsiteEventId.ID_HARDWARE_FAULT.value() + "|";
					for(Iterator<AlarmStateTracker.AlarmType> iter = enabledAlarms.iterator(); iter.hasNext(); ) {
						AlarmStateTracker.AlarmType alarm = iter.next();
						paramValue += String.valueOf(alarm.index);
						
						if(iter.hasNext()) {
							paramValue += ";";
						}
					}
					ext.add(paramValue);
				}
			}
		}
		
		// Commas go only between items, so ids 7 and 12 give "7,12".
		if(ids.size() > 0) {
			String strIds = "";
			for(Iterator<Integer> iter = ids.iterator(); iter.hasNext(); ) {
				Integer i = iter.next();
				strIds += String.valueOf(i);
				
				if(iter.hasNext()) {
					strIds += ",";
				}
			}

			record.Event = strIds;
		}
		
		// Each entry is wrapped in a pair of single quotes on each side, so one entry X becomes
		// ''X'', and entries are separated by ",".
		if(ext.size() > 0) {
			String strParams = "";
			for(Iterator<String> iter = ext.iterator(); iter.hasNext(); ) {
				String i = iter.next();
				strParams += "''" + i + "''";
				
				if(iter.hasNext()) {
					strParams += ",";
				}
			}
			
			record.ExtData = strParams;
		}
	}
	
	/**
	 * Maps an agent event id to its website event id. Ids with no case are logged and return
	 * ID_NONE, which sendWebsiteEvent and fillEventFields both treat as unmapped.
	 */
	private CloudWebsiteEvent.WebsiteEventId toWebsiteEventId(int eventId) 
	{	
		CloudWebsiteEvent.WebsiteEventId ret = CloudWebsiteEvent.WebsiteEventId.ID_NONE;
		
		switch (eventId) {
		// Ids 0 and 4 share one website id, as do 1, 2 and 3.
		case 0:
		case 4:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_COMMUNICATION_ESTABLISHED;
			break;
		case 1: 
		case 2:
		case 3:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_COMMUNICATION_LOST;
			break;
		case 5:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_UTILITY_FAILURE;
			break;
		case 6:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_UTILITY_FAILURE_RESTORE;
			break;
		case 19:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_BYPASS_OVERLAD;
			break;
		case 20:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_BYPASS_OVERLAD_RESTORE;
			break;
		case 21:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_UPS_BYPASS;
			break;
		case 22:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_UPS_BYPASS_RESTORE;
			break;
		case 23:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_UPS_OVERLOAD;
			break;
		case 24:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_UPS_OVERLOAD_RESTORE;
			break;
		case 11:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_BATTERY_REPLACED;
			break;
		case 12:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_BATTERY_NOT_PRESENT;
			break;
		case 17:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_BATTERY_TEST_FAIL;
			break;
		case 18:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_BATTERY_TEST_PASS;
			break;
		case 14:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_BATTERY_LOW;
			break;
		case 15:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_BATTERY_LOW_RESTORE;
			break;
		case 16:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_BATTERY_TEST_START;
			break;
		case 28:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_AVR_BOOST_ACTIVE;
			break;
		case 29:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_AVR_BOOST_RESTORE;
			break;
		case 30:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_AVR_BUCK_ACTIVE;
			break;
		case 31:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_AVR_BUCK_RESTORE;
			break;
		case 35:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_CALIBRATION_START;
			break;
		case 36:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_CALIBRATION_COMPLETE;
			break;
		case 37:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_CALIBRATION_ABORT;
			break;
		case 26:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_HARDWARE_FAULT;
			break;
		case 100:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_WIRING_FAULT_RESTORE;
			break;
		case 99:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_WIRING_FAULT;
			break;
		case 101:
			ret = CloudWebsiteEvent.WebsiteEventId.ID_ENTER_ECO;
			break;
		case 102:
		    ret = CloudWebsiteEvent.WebsiteEventId.ID_LEAVE_ECO;
		    break;
		// The log line is written on every unmapped lookup, including each pass through
		// fillEventFields.
		default:
			Logger.println("[Cloud] unrecognize event to cloud website. event id: " + eventId);
			break;
		}
		
		return ret;
	}

}
