package com.alroza.ppbe.rules.p014;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.alroza.ppbe.center.database.dao.filedb.DbEventLogDao;
import com.alroza.ppbe.center.database.model.filedb.DbEventLog;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.logging.exception.LogFilterException;
import com.alroza.ppbe.core.logging.history.db.HistoryLogger;
import com.alroza.ppbe.core.logging.history.db.LogQuery;
import com.alroza.ppbe.core.logging.history.db.LogRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

/** The older centre's event history: what the event handler records, the log grid reads back through a LogQuery. */
class HistoryLoggerTest {

	private static long at(int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, Calendar.MARCH, day, hour, 15);
		return c.getTimeInMillis();
	}

	@Test
	void recordedEventsComeBackFilteredPagedAndNewestFirst() throws LogFilterException {
		DbEventLogDao dao = mock(DbEventLogDao.class);
		HistoryLogger history = new HistoryLogger(dao);
		history.record(12, "UPS-A", DeviceType.UPS.ordinal(), "10.0.0.5", new ArrayList<>(Arrays.asList("230", "x")), at(2, 9));
		history.record(12, "UPS-A", DeviceType.UPS.ordinal(), "10.0.0.5", null, at(3, 23));
		history.record(12, "PDU-B", DeviceType.PDU.ordinal(), "10.0.0.6", null, at(3, 10));
		history.record(40, "UPS-A", DeviceType.UPS.ordinal(), "10.0.0.5", null, at(3, 11));
		history.record(12, "UPS-A", DeviceType.UPS.ordinal(), "10.0.0.5", null, at(4, 0));
		ArgumentCaptor<DbEventLog> saved = ArgumentCaptor.forClass(DbEventLog.class);
		verify(dao, times(5)).save(saved.capture());
		List<DbEventLog> rows = saved.getAllValues();
		for (int i = 0; i < rows.size(); i++) rows.get(i).setId((long) i + 1);
		assertEquals("[\"230\",\"x\"]", rows.get(0).getVariables());
		when(dao.findAll()).thenReturn(rows);

		// March 2 to 3 as whole days, UPS sources, event 12 only.
		LogQuery query = new LogQuery();
		query.setDateRange(at(2, 12), at(3, 0));
		query.setNodeType(DeviceType.UPS.ordinal());
		query.setEventIds(Arrays.asList(12));
		query.setPageSize(1);
		List<LogRecord> page = history.load(null, query);
		assertEquals(2, history.count(query));
		assertEquals(1, page.size());
		assertEquals(2, page.get(0).getId());
		assertEquals(23, page.get(0).getHour());
		query.setStart(1);
		LogRecord older = history.load(null, query).get(0);
		assertEquals(Arrays.asList("230", "x"), older.getParams());
		assertEquals("10.0.0.5", older.getAddress());

		query.setDateRange(at(3, 0), at(2, 0));
		LogFilterException e = assertThrows(LogFilterException.class, () -> history.count(query));
		assertEquals("log filter error 1", e.getMessage());
	}
}
