package com.alroza.ppbe.rules.p007;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.database.DatabaseConfig;
import com.alroza.ppbe.core.database.EventLog;
import com.alroza.ppbe.core.database.IdSet;
import com.alroza.ppbe.core.database.LogQueryFactory;
import com.alroza.ppbe.core.database.LogRecord;
import com.alroza.ppbe.core.database.LogService;
import com.alroza.ppbe.core.database.LogStorage;
import com.alroza.ppbe.core.database.QueryState;
import com.alroza.ppbe.core.database.UpsRecord;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class EventLogFilterTest {

    private static LogService store() {
        final String url = "jdbc:hsqldb:mem:evlog" + System.nanoTime() + ";sql.syntax_mys=true";
        LogService logs = new LogStorage(new DatabaseConfig() {
            public String getUser() { return "SA"; }
            public String getPassword() { return ""; }
            public String getDriverClass() { return "org.hsqldb.jdbc.JDBCDriver"; }
            public String getUrl() { return url; }
        }).getStatus();
        logs.save();
        return logs;
    }

    private static void log(LogService logs, int eventId) {
        LogRecord r = new LogRecord();
        r.setEventId(eventId);
        r.setTimestamp(System.currentTimeMillis());
        r.setTemplate("e" + eventId);
        logs.append(r);
    }

    @Test
    void idSetSelectsOnlyItsValidEventIds() {
        LogService logs = store();
        log(logs, 5);
        log(logs, 6);
        log(logs, 14);
        log(logs, 215);
        assertEquals(4, logs.getLogsForward(-1, 10, true).size());

        IdSet ids = new IdSet();
        ids.addId(5);
        ids.addId(14);
        ids.addId(215); // out of range: dropped, so its row stays out
        QueryState qs = new QueryState();
        qs.setFilter(ids);
        LogQueryFactory views = (LogQueryFactory) logs.getService("Logging2");
        Vector<LogRecord> got = views.create(qs).getLogsForward(-1, 10, true);

        assertEquals(2, got.size(), got.toString());
        for (LogRecord r : got) {
            assertNotEquals(6, r.getEventId());
        }
    }

    @Test
    void trimKeepsTheGivenNumberOfStatusRecordsOfItsTypeOnly() throws Exception {
        final String url = "jdbc:hsqldb:mem:trim" + System.nanoTime() + ";sql.syntax_mys=true";
        LogStorage storage = new LogStorage(new DatabaseConfig() {
            public String getUser() { return "SA"; }
            public String getPassword() { return ""; }
            public String getDriverClass() { return "org.hsqldb.jdbc.JDBCDriver"; }
            public String getUrl() { return url; }
        });
        EventLog statuses = storage.getEventLog();
        statuses.flush();
        for (int i = 0; i < 5; i++)
            statuses.add(new UpsRecord());
        LogService logs = storage.getStatus();
        logs.save();
        for (int i = 0; i < 2; i++)
            logs.appendRecord(new LogRecord(), new UpsRecord());

        statuses.trim(3);
        try (Connection c = DriverManager.getConnection(url, "SA", ""); Statement s = c.createStatement()) {
            ResultSet rs = s.executeQuery("SELECT type, COUNT(id) FROM status_record GROUP BY type ORDER BY type");
            assertTrue(rs.next());
            assertEquals(3, rs.getInt(2), "type " + rs.getInt(1));
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(2), "type " + rs.getInt(1));
        }
    }
}
