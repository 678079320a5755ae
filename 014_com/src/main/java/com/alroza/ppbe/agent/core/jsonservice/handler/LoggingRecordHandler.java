package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.json.log.event.record.Battery;
import com.alroza.ppbe.agent.core.json.log.event.record.LogRecordObject;
import com.alroza.ppbe.agent.core.json.log.event.record.LoggingRecord;
import com.alroza.ppbe.agent.core.json.log.event.record.Output;
import com.alroza.ppbe.agent.core.json.log.event.record.Utility;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.core.logging.LogEntry;
import com.alroza.ppbe.core.logging.LogManager;
import com.alroza.ppbe.core.xmlservice.RequestException;

/**
 * Looks up one log entry by id and copies its readings into the utility, output, battery and
 * system sections.
 */
public class LoggingRecordHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		// The id arrives as a string, and a non-numeric value makes parseInt throw
		// NumberFormatException. An id of -1 means there is no record, and the lookup is skipped.
		int logId = Integer.parseInt(((LoggingRecord)request).getLogId());
		LogManager manager = AgentContext.getInstance().getLogManager();
		LogRecordObject logRecordObject = new LogRecordObject();
		LoggingRecord loggingRecord = new LoggingRecord();
		LogEntry logEntry = null;
		boolean available = logId != -1;
		if (available) {
			logEntry = manager.getEntry(logId);
			// A missing entry also marks the record unavailable, and then no section is set.
			available = logEntry != null;
		}
		loggingRecord.setAvailable(available);
		if (available) {
			// A numeric reading the entry lacks is sent as -1, so every numeric field always has a
			// value. A flag reading is set only when available; otherwise it keeps the section
			// object's initial value.
			Utility utility = new Utility();
			if (logEntry.getUtilityVoltage().isAvailable())
				utility.setVoltage(logEntry.getUtilityVoltage().getValue());
			else
				utility.setVoltage(-1);
			if (logEntry.getUtilityVoltageP2().isAvailable())
				utility.setVoltageP2(logEntry.getUtilityVoltageP2().getValue());
			else
				utility.setVoltageP2(-1);
			if (logEntry.getUtilityVoltageP3().isAvailable())
				utility.setVoltageP3(logEntry.getUtilityVoltageP3().getValue());
			else
				utility.setVoltageP3(-1);
			if (logEntry.getUtilityFrequency().isAvailable())
				utility.setFrequency(logEntry.getUtilityFrequency().getValue());
			else
				utility.setFrequency(-1);
			if (logEntry.getUtilityFrequencyP2().isAvailable())
				utility.setFrequencyP2(logEntry.getUtilityFrequencyP2().getValue());
			else
				utility.setFrequencyP2(-1);
			if (logEntry.getUtilityFrequencyP3().isAvailable())
				utility.setFrequencyP3(logEntry.getUtilityFrequencyP3().getValue());
			else
				utility.setFrequencyP3(-1);
			// Failure flags have no -1 fallback. When unavailable, they stay at whatever the
			// Utility object starts with.
			if (logEntry.getUtilityFailure().isAvailable())
				utility.setUtilityFailure(logEntry.getUtilityFailure().getValue());
			if (logEntry.getUtilityFrequencyFailure().isAvailable())
				utility.setFrequencyFailure(logEntry.getUtilityFrequencyFailure().getValue());
			if (logEntry.getUtilityVoltageFailure().isAvailable())
				utility.setVoltageFailure(logEntry.getUtilityVoltageFailure().getValue());

			Output output = new Output();
			if (logEntry.getOutputVoltage().isAvailable())
				output.setVoltage(logEntry.getOutputVoltage().getValue());
			else
				output.setVoltage(-1);
			if (logEntry.getOutputVoltageP2().isAvailable())
				output.setVoltageP2(logEntry.getOutputVoltageP2().getValue());
			else
				output.setVoltageP2(-1);
			if (logEntry.getOutputVoltageP3().isAvailable())
				output.setVoltageP3(logEntry.getOutputVoltageP3().getValue());
			else
				output.setVoltageP3(-1);
			if (logEntry.getOutputFrequency().isAvailable())
				output.setFrequency(logEntry.getOutputFrequency().getValue());
			else
				output.setFrequency(-1);
			if (logEntry.getOutputFrequencyP2().isAvailable())
				output.setFrequencyP2(logEntry.getOutputFrequencyP2().getValue());
			else
				output.setFrequencyP2(-1);
			if (logEntry.getOutputFrequencyP3().isAvailable())
				output.setFrequencyP3(logEntry.getOutputFrequencyP3().getValue());
			else
				output.setFrequencyP3(-1);
			if (logEntry.getOutputCurrent().isAvailable())
				output.setCurrent(logEntry.getOutputCurrent().getValue());
			else
				output.setCurrent(-1);
			if (logEntry.getOutputLoad().isAvailable())
				output.setLoad(logEntry.getOutputLoad().getValue());
			else
				output.setLoad(-1);
			if (logEntry.getOutputOff().isAvailable())
				output.setOutputOff(logEntry.getOutputOff().getValue());
			if (logEntry.getOutputShorted().isAvailable())
				output.setShorted(logEntry.getOutputShorted().getValue());
			if (logEntry.getOutputFrequencyFailure().isAvailable())
				output.setFrequencyFailure(logEntry.getOutputFrequencyFailure().getValue());
			if (logEntry.getOutputHasLoad().isAvailable())
				output.setHasLoad(logEntry.getOutputHasLoad().getValue());
			if (logEntry.getOutputOverload().isAvailable())
				output.setOverload(logEntry.getOutputOverload().getValue());
			if (logEntry.getOutputVoltageFailure().isAvailable())
				output.setVoltageFailure(logEntry.getOutputVoltageFailure().getValue());
			// Outlet states are narrowed to short through Integer.shortValue, which keeps only the
			// low 16 bits.
			if (logEntry.getOutlet1State().isAvailable())
				output.setOutlet1State(Integer.valueOf(logEntry.getOutlet1State().getValue()).shortValue());
			if (logEntry.getOutlet2State().isAvailable())
				output.setOutlet2State(Integer.valueOf(logEntry.getOutlet2State().getValue()).shortValue());
			if (logEntry.getAutoOffPending().isAvailable())
				output.setAutoOffPending(logEntry.getAutoOffPending().getValue());
			if (logEntry.getAutoOnPending().isAvailable())
				output.setAutoOnPending(logEntry.getAutoOnPending().getValue());
			if (logEntry.getBoostActive().isAvailable())
				output.setBoostActive(logEntry.getBoostActive().getValue());
			if (logEntry.getBuckActive().isAvailable())
				output.setBuckActive(logEntry.getBuckActive().getValue());
			if (logEntry.getManualOffPending().isAvailable())
				output.setManualOffPending(logEntry.getManualOffPending().getValue());
			if (logEntry.getManualOnPending().isAvailable())
				output.setManualOnPending(logEntry.getManualOnPending().getValue());
			if (logEntry.getBypassActive().isAvailable())
				output.setBypassActive(logEntry.getBypassActive().getValue());
			if (logEntry.getBypassOverload().isAvailable())
				output.setBypassOverload(logEntry.getBypassOverload().getValue());

			Battery battery = new Battery();
			if (logEntry.getBatteryCapacity().isAvailable())
				battery.setCapacity(logEntry.getBatteryCapacity().getValue());
			else
				battery.setCapacity(-1);
			if (logEntry.getCapacityLow().isAvailable())
				battery.setCapacityLow(logEntry.getCapacityLow().getValue());
			if (logEntry.getCapacityWarn().isAvailable())
				battery.setCapacityWarn(logEntry.getCapacityWarn().getValue());
			if (logEntry.getCharging().isAvailable())
				battery.setCharging(logEntry.getCharging().getValue());
			if (logEntry.getDischarging().isAvailable())
				battery.setDischarging(logEntry.getDischarging().getValue());
			if (logEntry.getNeedReplace().isAvailable())
				battery.setNeedReplace(logEntry.getNeedReplace().getValue());
			if (logEntry.getNotPresent().isAvailable())
				battery.setNotPresent(logEntry.getNotPresent().getValue());
			if (logEntry.getTesting().isAvailable())
				battery.setTesting(logEntry.getTesting().getValue());
			if (logEntry.getBatteryVoltage().isAvailable())
				battery.setVoltage(logEntry.getBatteryVoltage().getValue());
			else
				battery.setVoltage(-1);
			if (logEntry.getRemainingChargeTime().isAvailable())
				battery.setRemainingChargeTime(logEntry.getRemainingChargeTime().getValue());
			else
				battery.setRemainingChargeTime(-1);
			if (logEntry.getRemainingRuntime().isAvailable())
				battery.setRemainingRuntime(logEntry.getRemainingRuntime().getValue());
			else
				battery.setRemainingRuntime(-1);

			// Fully qualified so this record class does not clash with java.lang.System.
			com.alroza.ppbe.agent.core.json.log.event.record.System system = new com.alroza.ppbe.agent
					.core.json.log.event.record.System();
			if (logEntry.getTemperature().isAvailable())
				system.setTemperature(logEntry.getTemperature().getValue());
			else
				system.setTemperature(-1);
			if (logEntry.getOverheat().isAvailable())
				system.setOverheat(logEntry.getOverheat().getValue());
			if (logEntry.getHardwareFault().isAvailable())
				system.setHardwareFault(logEntry.getHardwareFault().getValue());
			if (logEntry.getBuzzerBeeping().isAvailable())
				system.setBuzzerBeeping(logEntry.getBuzzerBeeping().getValue());

			loggingRecord.setAvailable(available);
			loggingRecord.setUtility(utility);
			loggingRecord.setOutput(output);
			loggingRecord.setBattery(battery);
			loggingRecord.setSystem(system);
		}
		logRecordObject.setLoggingRecord(loggingRecord);
		return loggingRecord;
	}

}
