package com.alroza.ppbe.agent.core.json.log.event.record;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

/**
 *
 * Object, implementing JsonWrapper, that will wrap the LoggingRecord POJO and give it
 * the ability to be serialized to JSON.
 */
public class LogRecordObject implements JsonWrapper
{
    /**
     * Null until setLoggingRecord is called.
     */
    private LoggingRecord loggingRecord;

    public LoggingRecord getLoggingRecord() {
        return loggingRecord;
    }

    public void setLoggingRecord(LoggingRecord loggingRecord) {
        this.loggingRecord = loggingRecord;
    }

    /**
     * Returns the inner record rather than this wrapper, so the record itself is the object handed
     * on.
     */
    @Override
    public Object getObject()
    {
        return this.loggingRecord;
    }
}
