/*
 * Reads system log entries by id bound, ascending or descending, with a flag that controls whether
 * details are included.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public interface LogReader {
	
	Vector<com.alroza.ppbe.core.logging.database.SystemLog> listDescending(int startId, int maxCount, boolean start, boolean detail);

	Vector<com.alroza.ppbe.core.logging.database.SystemLog> list(int startId, int maxCount, boolean start, boolean detail);

	com.alroza.ppbe.core.logging.database.SystemLog getEntry(int entryId, boolean details);
}
