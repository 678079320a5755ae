package com.alroza.ppbe.agent.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.*;

import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord;
import com.alroza.ppbe.agent.database.service.DbActionLogSettingService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbEventLogService;
import com.alroza.ppbe.agent.database.service.DbStatusRecordService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.database.service.DbActionsService;

import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/** The event log's status snapshot, built from device 1's stored statuses with no database behind it. */
class EventLogRecorderTest {

	@Test
	void aLevel2EventsSnapshotTakesTheUtilityFailureFlagsFromTheUtilityStatuses() {
		// every status unavailable but the utility frequency and voltage failures (23, 24), both on;
		// the output ones (35, 36) are off
		HashMap<Integer, DbDeviceStatus> statuses = new HashMap<Integer, DbDeviceStatus>() {
			@Override
			public DbDeviceStatus get(Object key) {
				return getOrDefault(key, new DbDeviceStatus());
			}
		};
		for (int id : new int[] { 23, 24, 35, 36 }) {
			statuses.put(id, new DbDeviceStatus(1L, id, "", true, true, false, DbDeviceStatus.VALUE_TYPE_BOOLEAN, id < 30 ? "true" : "false", ""));
		}
		DbDeviceStatusService statusService = mock(DbDeviceStatusService.class);
		when(statusService.getDbDeviceStatusMap(1L)).thenReturn(statuses);
		DbStatusRecordService records = mock(DbStatusRecordService.class);
		ApplicationContext previous = SpringUtilAgent.getApplicationContext();
		GenericApplicationContext context = new GenericApplicationContext();
		context.registerBean(DbActionLogSettingService.class, () -> mock(DbActionLogSettingService.class, RETURNS_DEEP_STUBS));
		context.registerBean(DbDevicePropertyService.class, () -> mock(DbDevicePropertyService.class, RETURNS_DEEP_STUBS));
		context.registerBean(DbDeviceStatusService.class, () -> statusService);
		context.registerBean(DbEventLogService.class, () -> mock(DbEventLogService.class));
		context.registerBean(DbStatusRecordService.class, () -> records);
		context.registerBean(DbActionsService.class, () -> mock(DbActionsService.class));
		context.refresh();
		new SpringUtilAgent().setApplicationContext(context);
		try {
			EventDefinition definition = mock(EventDefinition.class);
			when(definition.level()).thenReturn(2);
			new EventLogRecorder(mock(DeviceStatusPoller.class, RETURNS_DEEP_STUBS), null)
					.onEvent(new EventSink.EventNotice(null, mock(EventRecord.class), null, definition));

			ArgumentCaptor<DbStatusRecord> saved = ArgumentCaptor.forClass(DbStatusRecord.class);
			verify(records).save(saved.capture());
			assertEquals(Boolean.TRUE, saved.getValue().getUtilityFreqFail());
			assertEquals(Boolean.TRUE, saved.getValue().getUtilityVoltFail());
		} finally {
			new SpringUtilAgent().setApplicationContext(previous);
			context.close();
		}
	}
}
