package com.alroza.ppbe.core.logging;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * LogFile handles opening, reading and writing the event log
 * file, in a binary data format.
 */
public class LogFile {
	final String path; // name of the event log file
	final RecordList<LogEntry> records; // the entries
	/**
	 * append and load fill this map, and only for entries whose sequence is not -1.
	 */
	final Map<Integer, Object> recordsBySequence;
	/**
	 * The next sequence number to hand out.
	 */
	int nextSequence; // the index of the next allocate ID


	public LogFile (String path) {
		this.path = path;
		nextSequence = 0;
		records = new RecordList<LogEntry> ();
		recordsBySequence = new HashMap<Integer, Object> ();
	}


	/**
	 * @param i The index of the record to find
	 * 
	 * @return a reference to the record, or EMPTY if no such
	 *         element exists.
	 */
	public LogEntry getRecordAt (int i) {
		// An index out of range, negative included, returns EMPTY instead of throwing.
		try {
			return records.elementAt (i);
		} catch (ArrayIndexOutOfBoundsException e) {
			return LogEntry.EMPTY;
		}
	}


	/**
	 * Locate the record with the given sequence number.
	 * 
	 * @param value The sequence number to find.
	 * 
	 * @return the record with the given sequence number, or EMPTY
	 *         if no such record exists.
	 */
	public LogEntry getRecordBySequence (int value) {
		LogEntry result = (LogEntry)
			recordsBySequence.get (value);
		if (result == null) {
			result = LogEntry.EMPTY;
		}
		return result;
	}


	/**
	 * @return The most recently appended entry, or LogEntry.EMPTY
	 *         if the log has no entries.
	 */
	public LogEntry getLastRecord () {
		// lastElement throws on an empty list; that case becomes EMPTY.
		LogEntry result = null;
		try {
			result = records.lastElement ();
		} catch (NoSuchElementException e) {
		}

		if (result == null) {
			result = LogEntry.EMPTY;
		}
		return result;
	}


	/**
	 * Appends the record to the file.
	 * 
	 * @param record The record to add
	 */
	public void append (LogEntry record) {
		DataOutputStream out;
		try {
			// Opens the file in append mode on every call. If it cannot be opened, the record is
			// not kept in memory either.
			File file = new File (path);
			out = new DataOutputStream (
				new BufferedOutputStream (
					new FileOutputStream (file, true)));
		} catch (FileNotFoundException e) {
			return;
		}


		try {
			record.write (out);
			out.flush ();
			// Added to memory only after the write reached the file.
			records.add (record);
			if (record.sequenceNumber != -1) {
				recordsBySequence.put (
					record.sequenceNumber, record);
			}
		} catch (IOException e) {
		} finally {
			try {
				out.close ();
			} catch (IOException e) {
			}
		}
	}


	/**
	 * @return The file's records in a Vector. Modifying this
	 *         Vector will not affect the contents of the log
	 *         file until its <code>save()</code> method is
	 *         called.
	 */
	public RecordList<LogEntry> getRecords () {
		// Returns the live list, not a copy.
		return records;
	}


	/**
	 * @return An integer identifying the LogEntry.
	 */
	public int allocateSequence () {
		// Post-increment: returns the current value and then advances, so the first call after
		// construction gives 0.
		return nextSequence++;
	}


	/**
	 * Removes all records from memory. This is not automatically
	 * saved into the log file.
	 */
	public void clear () {
		// nextSequence is not reset, so later ids keep rising.
		records.clear ();
		recordsBySequence.clear ();
	}


	/**
	 * Removes the first 'count' items from the log. <b>Once trimmed,
	 * the log is immediately saved back into the log file.</b>
	 * 
	 * @param count is the number of items to remove.
	 */
	public void removeOldest (int count) {
		// Requires 1 <= count <= size; otherwise elementAt throws ArrayIndexOutOfBoundsException.
		LogEntry next = records.elementAt (0);
		LogEntry lastRemove = records.elementAt (count - 1);
		// For example, oldest start 1000 and last removed entry starting at 5000 for 500 give a
		// delta of 4500, so a remaining entry at 6000 becomes 1500.
		long timeDelta = (lastRemove.startTime +
			lastRemove.duration) - next.startTime;
		int n = 0;
		// Removes exactly the first count entries from the index, matching the removeRange call
		// below.
		for (LogEntry re : records) {
			recordsBySequence.remove (re.sequenceNumber);
			++n;
			if (n == count) {
				break;
			}
		}


		records.removeRange (0, count);

		// offset all remaining start times by the time between
		// the oldest start and the end of the last removed entry.
		for (LogEntry re : records) {
			re.startTime -= timeDelta;
		}

		// Rewrites the whole file from the trimmed list.
		save ();
	}


	/**
	 * Saves the file's records, overwriting the old file.
	 */
	public void save () {
		DataOutputStream out = null;

		try {
			File file = new File (path);
			File tmp = new File (path + ".tmp");
			// The entries go to a temporary file, which replaces the file only after every entry
			// has been written, so a write error leaves the file as it was.
			out = new DataOutputStream (
				new BufferedOutputStream (
					new FileOutputStream (tmp)));
			for (LogEntry re : records) {
				re.write (out);
			}
			out.close ();
			out = null;
			Files.move (tmp.toPath (), file.toPath (), StandardCopyOption.REPLACE_EXISTING);
		} catch (FileNotFoundException e) {
			return;
		} catch (IOException e) {
		} finally {
			try {
				if (out != null) {
					out.close ();
				}
			} catch (IOException e) {
			}
		}
	}


	/**
	 * Loads records from the file.
	 */
	public void load () {
		DataInputStream in = null;

		try {
			File file = new File (path);
			in = new DataInputStream (
				new BufferedInputStream (
					new FileInputStream (file)));
			// Reads until EOFException. A partial trailing entry is never added, because read
			// throws before add. Loaded entries are appended to the ones already in memory.
			for (;;) {
				LogEntry re = new LogEntry ();
				re.read (in);
				records.add (re);
				if (re.sequenceNumber != -1) {
					recordsBySequence.put (re.sequenceNumber, re);
				}
			}
		} catch (FileNotFoundException e) {
			// peaceful return. Just means no entries yet.
		} catch (IOException e) {
			// eof is a typical exception
		} finally {
			try {
				if (in != null) {
					in.close ();
				}
			} catch (IOException e) {
			}
		}

		// Continues numbering after the last entry. With no entries, EMPTY's -1 gives 0. This runs
		// only while nextSequence is 0, so ids already handed out are not reused.
		if (nextSequence == 0) {
			nextSequence =
				getLastRecord ().sequenceNumber + 1;
		}
	}


	/**
	 * An empty hook; does nothing here.
	 */
	void afterLoad () {
	}


	/**
	 * A list whose <code>removeRange (int, int)</code> method can
	 * be called. @param <E> Specifies the element-type of the this
	 * RecordList class.
	 */
	public class RecordList<E> extends Vector<E> {
		private static final long serialVersionUID = 2727496479280152700L;


		/**
		 * Re-declares this method with public, instead of
		 * protected, visibility.
		 */
		@Override
		public void removeRange (int fromIndex, int toIndex) {
			// Vector.removeRange is protected; this makes it callable from LogFile. It removes
			// indices fromIndex through toIndex - 1.
			super.removeRange (fromIndex, toIndex);
		}
	};
};
