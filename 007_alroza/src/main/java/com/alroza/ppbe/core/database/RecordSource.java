/*
 * Declares lookups that return one UpsRecord by id, or a Vector of them capped by a count and an
 * ordering flag.
 */
package com.alroza.ppbe.core.database;

import java.util.Vector;

public interface RecordSource
{
	Vector<UpsRecord> findRecords(int recordId, int maxNumRecords, boolean oldestFirst);
	Vector<UpsRecord> listRecords(int firstRecordId, int maxNumRecords, boolean oldestFirst);
	UpsRecord findRecord(int recordId);
}
