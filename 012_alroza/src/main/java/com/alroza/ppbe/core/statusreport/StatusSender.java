package com.alroza.ppbe.core.statusreport;

import com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord;
import com.alroza.ppbe.agent.database.service.DbStatusRecordService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.Date;

/**
 * Stores each status report as a status record of the agent's log (the readings that the record
 * has a column for). A report without a body stores nothing.
 */
public class StatusSender {

	public void send(StatusHeader header, StatusBody body) {
		if (body == null) return;
		DbStatusRecord record = new DbStatusRecord();
		record.setCreateDate(new Date(header.getTime()));
		record.setType(header.getType());
		record.setUtilityVolt(body.getInputVoltage().value());
		record.setOutputVolt(body.getOutputVoltage().value());
		record.setOutputFreq(body.getFrequency().value());
		record.setOutputLoad(body.getLoadLevel().value());
		record.setBypassActive(body.getBypass().value());
		record.setBatteryVolt(body.getBatteryVoltage().value());
		record.setBatteryCapacity(body.getCapacity().value());
		record.setRemainingRuntime(body.getRuntime().value());
		record.setBatteryTesting(body.getTestStatus().value());
		record.setTemperature(body.getTemperature().value());
		SpringUtilAgent.getBean(DbStatusRecordService.class).save(record);
	}
}
