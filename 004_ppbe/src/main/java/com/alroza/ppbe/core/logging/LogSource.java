package com.alroza.ppbe.core.logging;

import java.util.Vector;

/**
 * This interface is for accessing log records.
 */
public interface LogSource {

    /**
     * startIndex and count select a page of records, and descending sets their order.
     */
    Vector<LogDetail> getRecords(int startIndex, int count, boolean descending);
    Vector<LogDetail> getLatestRecords(int startIndex, int count, boolean descending);

    LogDetail getRecord(int index);

    int count();

}
