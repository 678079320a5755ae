package com.alroza.ppbe.jaxb.logs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The logs document, as LogsFactory.getSchema specifies it:
 *
 * <pre>
 * &lt;logs>
 *   &lt;log> (0..n)
 *     &lt;id>int&lt;/id> &lt;time>long&lt;/time> &lt;recordId>int&lt;/recordId>
 *     &lt;content>string&lt;/content> &lt;eventId>int&lt;/eventId>
 *   &lt;/log>
 * &lt;/logs>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "log"
})
@XmlRootElement(name = "logs")
public class Logs {

    protected List<Logs.Log> log;

    /**
     * Gets the live list of log entries; it is created on first use, so it is never null.
     */
    public List<Logs.Log> getLog() {
        if (log == null) {
            log = new ArrayList<Logs.Log>();
        }
        return this.log;
    }

    /**
     * One log entry. The schema requires every child exactly once, in the order of propOrder.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "id",
        "time",
        "recordId",
        "content",
        "eventId"
    })
    public static class Log {

        protected int id;
        protected long time;
        protected int recordId;
        @XmlElement(required = true)
        protected String content;
        protected int eventId;

        public void setId(int value) {
            this.id = value;
        }

        public void setTime(long value) {
            this.time = value;
        }

        public void setRecordId(int value) {
            this.recordId = value;
        }

        public void setContent(String value) {
            this.content = value;
        }

        public void setEventId(int value) {
            this.eventId = value;
        }
    }
}
