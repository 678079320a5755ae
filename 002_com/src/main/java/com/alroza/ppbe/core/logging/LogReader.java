/*
 * Read-side contract for a log of Record entries addressed by integer position, returning runs in
 * either direction, single entries and linked RecordRef objects.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public abstract interface LogReader {
	public abstract Vector<Record> readEntriesBackward(int startIndex, int entryCount, boolean inclusive);

	public abstract Vector<Record> readEntriesForward(int startIndex, int entryCount, boolean inclusive);

	public abstract Record getEntry(int logIndex);

	public abstract RecordRef getRecord(int logIndex);

	public abstract int lastIndex();
}
