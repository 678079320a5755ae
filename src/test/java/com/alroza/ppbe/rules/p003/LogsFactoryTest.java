package com.alroza.ppbe.rules.p003;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.logging.LogRecord;
import com.alroza.ppbe.jaxb.logs.Logs;
import com.alroza.ppbe.jaxb.logs.LogsFactory;

/** Log records go out as the logs XML and come back through the schema-checked reader. */
class LogsFactoryTest {

    @Test
    void recordsSurviveTheXmlRoundTrip() {
        LogRecord r = new LogRecord();
        r.setId(7);
        r.setTime(1234567890123L);
        r.setEventId(42);
        r.setRecordId(3);
        r.setTemplate("UPS on battery");
        Vector<LogRecord> records = new Vector<>();
        records.add(r);

        String xml = LogsFactory.getInstance().createLogs(records);
        for (String element : new String[] { "<id>7</id>", "<time>1234567890123</time>", "<recordId>3</recordId>",
                "<content>UPS on battery</content>", "<eventId>42</eventId>" }) {
            assertTrue(xml.contains(element), element);
        }
        Logs logs = LogsFactory.getInstance().factory(xml);

        assertNotNull(logs);
        assertEquals(1, logs.getLog().size());
    }

    @Test
    void documentBreakingTheSchemaIsRejected() {
        // eventId is missing from the log entry
        String xml = "<logs><log><id>1</id><time>2</time><recordId>3</recordId><content>x</content></log></logs>";
        assertNull(LogsFactory.getInstance().factory(xml));
    }
}
