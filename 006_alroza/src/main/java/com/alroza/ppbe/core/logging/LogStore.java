/*
 * Declares a store of PowerLogRecord entries addressed by integer id: records can be stored,
 * fetched singly or in batches from a start id, deleted, cleared or restored, and settings looked
 * up by name.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public interface LogStore extends LogRecordSource2 {
    void clear();
    @Override
    PowerLogRecord getRecord(int id);
    void store(PowerLogRecord record);
    void restore();
    void setTime(long time);
    void deleteRecord(int id);
    
    @Override
    Vector<PowerLogRecord> fetchRecords(int startId, int count, boolean excludeFirst);
    
    @Override
    Vector<PowerLogRecord> fetchRecordsFrom(int startId, int count, boolean excludeFirst);
    
    Object getSetting(String setting);
}
