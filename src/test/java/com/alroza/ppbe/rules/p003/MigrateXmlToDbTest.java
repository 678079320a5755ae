package com.alroza.ppbe.rules.p003;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.MigrateXmlToDb;
import com.alroza.ppbe.core.database.DataStores;
import com.alroza.ppbe.core.database.LogRecord;
import com.alroza.ppbe.core.database.LogService;
import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MigrateXmlToDbTest {

    @TempDir Path dir;

    /** The command ends by shutting Derby down (a run is one process); booting its driver registers it anew. */
    @AfterEach
    void bootDerby() throws Exception {
        Class.forName("org.apache.derby.jdbc.EmbeddedDriver").getDeclaredConstructor().newInstance();
    }

    @Test
    void copiesEveryLogOfTheXmlEventLogIntoTheDerbyStore() throws Exception {
        String xmlDir = dir.toString() + File.separator;
        LogService xml = new DataStores(xmlDir).getStatus();
        for (int eventId : new int[] {5, 14}) {
            LogRecord r = new LogRecord();
            r.setEventId(eventId);
            r.setTimestamp(1700000000000L + eventId * 60000L);
            r.setTemplate("event " + eventId);
            xml.append(r);
        }
        String db = dir.resolve("db").toString();

        assertTrue(new MigrateXmlToDb().excute(xmlDir, db));

        bootDerby();
        try (Connection c = DriverManager.getConnection("jdbc:derby:" + db);
             ResultSet rs = c.createStatement().executeQuery("SELECT event_id, template FROM event_log ORDER BY id")) {
            assertTrue(rs.next());
            assertEquals(5, rs.getInt(1));
            assertEquals("event 5", rs.getString(2));
            assertTrue(rs.next());
            assertEquals(14, rs.getInt(1));
            assertFalse(rs.next());
        } finally {
            try { DriverManager.getConnection("jdbc:derby:;shutdown=true"); } catch (Exception e) { }
        }
    }
}
