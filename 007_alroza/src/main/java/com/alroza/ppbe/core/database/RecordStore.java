/*
 * Keeps StateRecord objects in memory, in insertion order and by record id, and persists them to
 * one binary file at path. load reads the file and sets nextId one past the last record's id;
 * append writes one record to the end of the file before adding it to memory; save rewrites the
 * whole file; removeOldest drops records from the front and then saves. Lookups return
 * StateRecord.EMPTY when nothing matches, and I/O errors are ignored.
 */
package com.alroza.ppbe.core.database;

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
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

public class RecordStore {

	final String path;
	final RecordList<StateRecord> records;
	/**
	 * Only records whose recordId is not -1 are entered in this map.
	 */
	final Map<Integer, Object> recordsById;
	/**
	 * load sets this only while it is still 0.
	 */
	int nextId = 0;

	public RecordStore(String path) {
		this.path = path;
		this.records = new RecordList<StateRecord>();
		this.recordsById = new HashMap<Integer, Object>();
	}

	public StateRecord recordAt(int index) {
		StateRecord result;
		try {
			// Vector.elementAt throws for an index outside 0 to size-1, which is turned into
			// EMPTY.
			result = records.elementAt(index);
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			result = StateRecord.EMPTY;
		}
		return result;
	}

	public StateRecord recordById(int recordId) {
		StateRecord result = (StateRecord) recordsById.get(recordId);
		if (result == null) {
			result = StateRecord.EMPTY;
		}
		return result;
	}

	public StateRecord lastRecord() {
		StateRecord result = null;
		try {
			result = records.lastElement();
		} catch (NoSuchElementException nsee) {
			//no major issue here
		}
		if (result == null) {
			result = StateRecord.EMPTY;
		}
		return result;
	}

	public void append(StateRecord record) {
		DataOutputStream output = null;
		try {
			File file = new File(path);
			// The file is opened in append mode; if it cannot be opened, the record is not kept in
			// memory either.
			output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file, true)));
		} catch (FileNotFoundException fnfe) {
			return;
		}
		try {
			record.write(output);
			output.flush();
			// The record joins the list only after its bytes are written and flushed, so memory
			// does not hold records the file lacks.
			records.add(record);
			if (record.recordId != -1)
				recordsById.put(record.recordId, record);
		} catch (IOException ioe) {
			//could not write record
		} finally {
			try {
				if (output != null) output.close();
			} catch (IOException ioe) {
			}
		}
	}

	/**
	 * The override makes Vector's protected removeRange public so removeOldest can call it on this
	 * list.
	 */
	public class RecordList<E> extends Vector<E> {

		private static final long serialVersionUID = 2727496479280152700L;
		
		@Override
		public void removeRange(int fromIndex, int toIndex) {
			super.removeRange(fromIndex,toIndex);
		}
	}

	public RecordList<StateRecord> getRecords() {
		return records;
	}

	public int allocateId() {
		return nextId++;
	}

	/**
	 * Only memory is cleared; the file keeps its records until the next save.
	 */
	public void clear() {
		records.clear();
		recordsById.clear();
	}

	/**
	 * count must be between 1 and the list size, since elementAt(count - 1) throws otherwise.
	 * Example: if the first record starts at 100 and the record at count-1 has startTime 160 and
	 * endTime 20, extent is 80 and every remaining record's startTime drops by 80.
	 */
	public void removeOldest(int count) {
		//follow extents at the boundary
		StateRecord lastBefore = records.elementAt(0);
		StateRecord firstAfter = records.elementAt(count - 1);
		long extent = (firstAfter.startTime + firstAfter.endTime) - lastBefore.startTime;
		//remove references and adjust startTimes
		int i=0;
		for (StateRecord r: records) {
			recordsById.remove(r.recordId);
			if (++i == count) break;
		}
		records.removeRange(0,count);
		Iterator<StateRecord> it = records.iterator();
		while (it.hasNext()) {
			StateRecord record = it.next();
			record.startTime -= extent;
		}
		save();
	}

	public void save() {
		DataOutputStream output = null;
		try {
			File file = new File(path);
			File tmp = new File(path + ".tmp");
			// The in-memory list is written to a temporary file, which replaces the file only after
			// every record has been written, so a write error leaves the file as it was.
			output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
			for (StateRecord r: records) {
				r.write(output);
			}
			// Closing before the move flushes the temporary file, and clearing output keeps the
			// finally block from closing it again.
			output.close();
			output = null;
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (FileNotFoundException fnfe) {
			return;
		} catch (IOException ioe) {
		} finally {
			try {
				if (output != null) output.close();
			} catch (IOException ioe) {
			}
		}
	}

	/**
	 * The list is not cleared first, so file records follow any already in memory.
	 */
	public void load() {
		DataInputStream input = null;
		try {
			File file = new File(path);
			input = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			// reads until the end of the file ends the loop with an exception
			while (true) {
				StateRecord r = new StateRecord();
				r.read(input);
				records.add(r);
				if (r.recordId != -1)
					recordsById.put(r.recordId, r);
			}
		} catch (FileNotFoundException fnfe) {
		} catch (IOException ioe) {
		} finally {
			try {
				if (input != null) input.close();
			} catch (IOException ioe) {
			}
		}
		if (nextId == 0) {
			// Example: a last record with id 41 makes nextId 42; with no records the value comes
			// from StateRecord.EMPTY's recordId.
			nextId = lastRecord().recordId + 1;
		}
	}

	void close() {
	}
}
