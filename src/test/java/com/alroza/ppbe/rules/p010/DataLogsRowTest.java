package com.alroza.ppbe.rules.p010;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord;
import com.alroza.ppbe.agent.web.model.dataLogs.DataLogsDataProcessor;

/** How one stored status record is shown as a row of the agent's data logs page. */
class DataLogsRowTest {

	@Test
	void threePhaseReadingsAreJoinedAndAMissingFirstPhaseShowsNotAvailable() {
		DbStatusRecord record = new DbStatusRecord();
		record.setUtilityVolt(230000);
		record.setUtilityVoltP2(231000);
		record.setUtilityVoltP3(229000);
		record.setBatteryVoltNegative(-540);
		assertEquals("230.0/231.0/229.0", new DataLogsDataProcessor(record, "en").getInputVolt());
		// The negative battery string is read only together with the positive one.
		assertEquals("N/A", new DataLogsDataProcessor(record, "en").getBatteryVolt());

		record.setUtilityVolt(null);
		assertEquals("N/A", new DataLogsDataProcessor(record, "en").getInputVolt());
	}

	@Test
	void theRuntimeSortKeyIsZeroPaddedAndAnUnknownRuntimeSortsFirst() {
		DbStatusRecord record = new DbStatusRecord();
		record.setRemainingRuntime(3725);
		assertEquals("00003725", new DataLogsDataProcessor(record, "en").getRuntimeSource());
		record.setRemainingRuntime(null);
		assertEquals("-00000001", new DataLogsDataProcessor(record, "en").getRuntimeSource());
	}
}
