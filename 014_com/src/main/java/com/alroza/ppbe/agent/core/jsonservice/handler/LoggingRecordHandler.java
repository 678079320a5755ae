/*
 * Looks up one event log entry by id and converts it into a LoggingRecord with utility, output,
 * battery and system sections. An id of -1, or an id for which the log manager returns no detail,
 * yields a record with available false and no sections. A numeric reading the entry lacks is sent
 * as -1. A flag or outlet state the entry lacks leaves the field at the value the new section
 * object starts with.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.json.log.event.record.Battery;
import com.alroza.ppbe.agent.core.json.log.event.record.LogRecordObject;
import com.alroza.ppbe.agent.core.json.log.event.record.LoggingRecord;
import com.alroza.ppbe.agent.core.json.log.event.record.Output;
import com.alroza.ppbe.agent.core.json.log.event.record.Utility;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.core.logging.LogDetail;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class LoggingRecordHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		// The log id arrives as a string and is parsed here; a non-numeric id throws
		// NumberFormatException out of the handler instead of giving an unavailable record.
		int logId = Integer.parseInt(((LoggingRecord)request).getLogId());
		AgentContext.LogManager manager = AgentContext.getInstance().getLogManager();
		LogRecordObject logRecordObject = new LogRecordObject();
		LoggingRecord loggingRecord = new LoggingRecord();
		LogDetail logEntry = null;
		// An id of -1 means no record, so the manager is not asked for it.
		boolean available = logId != -1;
		if (available) {
			logEntry = manager.getDetail(logId);
			// A miss from the manager also makes the record unavailable, which skips every section
			// below.
			available = logEntry != null;
		}
		// This is set before the branch, so the unavailable case still reports false.
		loggingRecord.setAvailable(available);
		if (available) {
			Utility utility = new Utility();
			// Numeric readings use -1 to mark a missing value; for example, an entry without a
			// utility voltage yields voltage -1.
			if (logEntry.getUtilityVolt().available())
				utility.setVoltage(logEntry.getUtilityVolt().value());
			else
				utility.setVoltage(-1);
			// The P2 and P3 voltage and frequency readings follow the same -1 rule.
			if (logEntry.getUtilityVoltP2().available())
				utility.setVoltageP2(logEntry.getUtilityVoltP2().value());
			else
				utility.setVoltageP2(-1);
			if (logEntry.getUtilityVoltP3().available())
				utility.setVoltageP3(logEntry.getUtilityVoltP3().value());
			else
				utility.setVoltageP3(-1);
			if (logEntry.getUtilityFreq().available())
				utility.setFrequency(logEntry.getUtilityFreq().value());
			else
				utility.setFrequency(-1);
			if (logEntry.getUtilityFreqP2().available())
				utility.setFrequencyP2(logEntry.getUtilityFreqP2().value());
			else
				utility.setFrequencyP2(-1);
			if (logEntry.getUtilityFreqP3().available())
				utility.setFrequencyP3(logEntry.getUtilityFreqP3().value());
			else
				utility.setFrequencyP3(-1);
			// Failure flags have no else branch, so an absent value keeps the section's starting
			// value.
			if (logEntry.getUtilityFailure().available())
				utility.setUtilityFailure(logEntry.getUtilityFailure().value());
			if (logEntry.getUtilityFreqFail().available())
				utility.setFrequencyFailure(logEntry.getUtilityFreqFail().value());
			if (logEntry.getUtilityVoltFail().available())
				utility.setVoltageFailure(logEntry.getUtilityVoltFail().value());

			Output output = new Output();
			if (logEntry.getOutputVolt().available())
				output.setVoltage(logEntry.getOutputVolt().value());
			else
				output.setVoltage(-1);
			if (logEntry.getOutputVoltP2().available())
				output.setVoltageP2(logEntry.getOutputVoltP2().value());
			else
				output.setVoltageP2(-1);
			if (logEntry.getOutputVoltP3().available())
				output.setVoltageP3(logEntry.getOutputVoltP3().value());
			else
				output.setVoltageP3(-1);
			if (logEntry.getOutputFreq().available())
				output.setFrequency(logEntry.getOutputFreq().value());
			else
				output.setFrequency(-1);
			if (logEntry.getOutputFreqP2().available())
				output.setFrequencyP2(logEntry.getOutputFreqP2().value());
			else
				output.setFrequencyP2(-1);
			if (logEntry.getOutputFreqP3().available())
				output.setFrequencyP3(logEntry.getOutputFreqP3().value());
			else
				output.setFrequencyP3(-1);
			// Current and load also fall back to -1 when missing.
			if (logEntry.getOutputCurrent().available())
				output.setCurrent(logEntry.getOutputCurrent().value());
			else
				output.setCurrent(-1);
			if (logEntry.getOutputLoad().available())
				output.setLoad(logEntry.getOutputLoad().value());
			else
				output.setLoad(-1);
			// From here on, output flags are copied only when present, with no fallback value.
			if (logEntry.getOutputOff().available())
				output.setOutputOff(logEntry.getOutputOff().value());
			if (logEntry.getOutputShorted().available())
				output.setShorted(logEntry.getOutputShorted().value());
			if (logEntry.getOutputFreqFail().available())
				output.setFrequencyFailure(logEntry.getOutputFreqFail().value());
			if (logEntry.getOutputHasLoad().available())
				output.setHasLoad(logEntry.getOutputHasLoad().value());
			if (logEntry.getOutputOverload().available())
				output.setOverload(logEntry.getOutputOverload().value());
			if (logEntry.getOutputVoltFail().available())
				output.setVoltageFailure(logEntry.getOutputVoltFail().value());
			// Outlet states go through Integer.valueOf and are narrowed with shortValue, which
			// keeps only the low 16 bits of the value.
			if (logEntry.getOutlet1State().available())
				output.setOutlet1State(Integer.valueOf(logEntry.getOutlet1State().value()).shortValue());
			if (logEntry.getOutlet2State().available())
				output.setOutlet2State(Integer.valueOf(logEntry.getOutlet2State().value()).shortValue());
			if (logEntry.getAutoOffPending().available())
				output.setAutoOffPending(logEntry.getAutoOffPending().value());
			if (logEntry.getAutoOnPending().available())
				output.setAutoOnPending(logEntry.getAutoOnPending().value());
			if (logEntry.getBoostActive().available())
				output.setBoostActive(logEntry.getBoostActive().value());
			if (logEntry.getBuckActive().available())
				output.setBuckActive(logEntry.getBuckActive().value());
			if (logEntry.getManualOffPending().available())
				output.setManualOffPending(logEntry.getManualOffPending().value());
			if (logEntry.getManualOnPending().available())
				output.setManualOnPending(logEntry.getManualOnPending().value());
			if (logEntry.getBypassActive().available())
				output.setBypassActive(logEntry.getBypassActive().value());
			if (logEntry.getBypassOverload().available())
				output.setBypassOverload(logEntry.getBypassOverload().value());

			// Capacity, voltage, remaining charge time and remaining runtime fall back to -1; the
			// capacity warnings and the charging, testing and presence flags are left unset when
			// missing.
			Battery battery = new Battery();
			if (logEntry.getBatteryCapacity().available())
				battery.setCapacity(logEntry.getBatteryCapacity().value());
			else
				battery.setCapacity(-1);
			if (logEntry.getBatteryCapacityLow().available())
				battery.setCapacityLow(logEntry.getBatteryCapacityLow().value());
			if (logEntry.getBatteryCapacityWarn().available())
				battery.setCapacityWarn(logEntry.getBatteryCapacityWarn().value());
			if (logEntry.getBatteryCharging().available())
				battery.setCharging(logEntry.getBatteryCharging().value());
			if (logEntry.getBatteryDischarging().available())
				battery.setDischarging(logEntry.getBatteryDischarging().value());
			if (logEntry.getBatteryNeedReplace().available())
				battery.setNeedReplace(logEntry.getBatteryNeedReplace().value());
			if (logEntry.getBatteryNotPresent().available())
				battery.setNotPresent(logEntry.getBatteryNotPresent().value());
			if (logEntry.getBatteryTesting().available())
				battery.setTesting(logEntry.getBatteryTesting().value());
			if (logEntry.getBatteryVolt().available())
				battery.setVoltage(logEntry.getBatteryVolt().value());
			else
				battery.setVoltage(-1);
			if (logEntry.getRemainingChargeTime().available())
				battery.setRemainingChargeTime(logEntry.getRemainingChargeTime().value());
			else
				battery.setRemainingChargeTime(-1);
			if (logEntry.getRemainingRuntime().available())
				battery.setRemainingRuntime(logEntry.getRemainingRuntime().value());
			else
				battery.setRemainingRuntime(-1);

			// The class name is fully qualified because a bare System would mean java.lang.System.
			com.alroza.ppbe.agent.core.json.log.event.record.System system = new com.alroza.ppbe.agent
					.core.json.log.event.record.System();
			// Temperature alone falls back to -1; overheat, hardware fault and buzzer are left
			// unset when missing.
			if (logEntry.getTemperature().available())
				system.setTemperature(logEntry.getTemperature().value());
			else
				system.setTemperature(-1);
			if (logEntry.getOverheat().available())
				system.setOverheat(logEntry.getOverheat().value());
			if (logEntry.getHardwareFault().available())
				system.setHardwareFault(logEntry.getHardwareFault().value());
			if (logEntry.getBuzzerBeeping().available())
				system.setBuzzerBeeping(logEntry.getBuzzerBeeping().value());

			// This repeats the earlier setAvailable with the same true value.
			loggingRecord.setAvailable(available);
			loggingRecord.setUtility(utility);
			loggingRecord.setOutput(output);
			loggingRecord.setBattery(battery);
			loggingRecord.setSystem(system);
		}
		// The record is wrapped whether or not it is available, so the caller always gets a
		// LogRecordObject.
		logRecordObject.setLoggingRecord(loggingRecord);
		return logRecordObject;
	}

}
