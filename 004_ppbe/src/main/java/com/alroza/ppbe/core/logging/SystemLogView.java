/*
 * Extends LogReader with write, clear, restore, count and service-lookup operations on the system
 * log.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.logging.database.DetailLog;

import java.util.ArrayList;
import java.util.Vector;

public interface SystemLogView extends LogReader {
	
		void clear();
		com.alroza.ppbe.core.logging.database.SystemLog getEntry(int entryId, boolean details);
		int addEntry(com.alroza.ppbe.core.logging.database.SystemLog entry);
		void addCategory(DetailLog record);
		void addEvent(int eventId, String errorId, ArrayList<String> args, int status,
				long time);
		void restore();
		
		Vector<com.alroza.ppbe.core.logging.database.SystemLog> listDescending(int id, int count, boolean from, boolean details);
		Vector<com.alroza.ppbe.core.logging.database.SystemLog> list(int id, int count, boolean from, boolean details);
		/**
		 * Returns an object for a service name. SystemLog answers "SysLogging2" with its view
		 * factory and returns null for any other name.
		 */
		Object getService(String name);
		
		int totalCount();
		
}
