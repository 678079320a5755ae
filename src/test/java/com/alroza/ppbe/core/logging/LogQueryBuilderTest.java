package com.alroza.ppbe.core.logging;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.sql.Time;
import java.util.List;

import org.junit.jupiter.api.Test;

class LogQueryBuilderTest {

    @Test
    void filterPartsAreJoinedWithAndAndNightSpansUseOr() {
        LogFilter filter = new LogFilter();
        filter.setStartDate(Date.valueOf("2024-01-01"));
        filter.setStartTime(Time.valueOf("22:00:00"));
        filter.setEndTime(Time.valueOf("06:00:00"));
        LogQuery query = new LogQuery();
        query.setSource(filter);

        assertEquals("(date>='2024-01-01') AND (time>='22:00:00' OR time<='06:00:00')",
                LogQueryBuilder.buildWhere(query).whereClause);
        assertEquals("time>='06:00:00' AND time<='22:00:00'",
                LogQueryBuilder.buildTimeRange(Time.valueOf("06:00:00"), Time.valueOf("22:00:00")));
        assertEquals("", LogQueryBuilder.buildWhere(new LogQuery()).whereClause);
    }

    @Test
    void eventSelectionListsIdsAndOptionalDeviceType() {
        assertEquals("event_log.event_id IN (3,5) AND event_log.deviceType=2",
                LogQueryBuilder.buildEventIdClause(new IteratorCursor<>(List.of(3, 5).iterator()), 2));
        assertEquals("event_log.event_id IN (7)",
                LogQueryBuilder.buildEventIdClause(new IteratorCursor<>(List.of(7).iterator()), 0));
    }

    @Test
    void trimRecordsKeepsOnlyTheGivenNumberOfRows() {
        DatabaseLogStore store = new DatabaseLogStore(new ConnectionSettings() {
            public String username() { return ""; }
            public String password() { return ""; }
            public String getHost() { return ""; }
            public String url() { return "jdbc:derby:memory:trimRecords;create=true"; }
        });
        store.restore();
        for (int i = 0; i < 5; i++)
            store.insert(0, new LogDetail());

        store.trimRecords(0, 3);
        assertEquals(3, store.countRecords(0, LogQueryBuilder.DEFAULT));
    }

    @Test
    void trimRecordsCountsOnlyTheTrimmedType() {
        DatabaseLogStore store = new DatabaseLogStore(new ConnectionSettings() {
            public String username() { return ""; }
            public String password() { return ""; }
            public String getHost() { return ""; }
            public String url() { return "jdbc:derby:memory:trimRecordsByType;create=true"; }
        });
        store.restore();
        for (int i = 0; i < 5; i++)
            store.insert(0, new LogDetail());
        for (int i = 0; i < 2; i++)
            store.insert(1, new LogDetail());

        store.trimRecords(0, 3);
        assertEquals(3, store.countRecords(0, LogQueryBuilder.DEFAULT));
        assertEquals(2, store.countRecords(1, LogQueryBuilder.DEFAULT));
    }

    @Test
    void newestFirstQueryFromTheStartGivesTheNewestEvents() throws Exception {
        EventLogDatabase db = new EventLogDatabase(new DatabaseSettings() {
            public String getUsername() { return "SA"; }
            public String getPassword() { return ""; }
            public String getDriverClassName() { return ""; }
            public String getUrl() { return "jdbc:hsqldb:mem:newestFirst;sql.syntax_mys=true"; }
        });
        db.connection.createStatement().execute(EventLogDatabase.eventLogTableSql("", "IDENTITY"));
        for (int i = 1; i <= 3; i++) {
            LogRecord event = new LogRecord();
            event.setTemplate("event " + i);
            db.insertEvent(event);
        }

        assertEquals(List.of("event 3", "event 2"), db.queryEvents(-1, 2, true, false, LogQueryBuilder.DEFAULT)
                .stream().map(LogRecord::getTemplate).toList());
    }
}
