/*
 * Keeps an in-memory list of RecordPointer entries (id, offset, length) mirrored in a binary file,
 * with lookup by position and by id. append writes one pointer to the end of the file and adds it
 * to both collections. store rewrites the whole file from the list, and restore reads the file
 * back. shrink drops the oldest pointers, shifts the remaining offsets down and rewrites the file.
 * Lookups return RecordPointer.EMPTY rather than null when nothing matches.
 */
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

public class FileLogStore {
	
	final String filename;
	final RangeVector<RecordPointer> records;
	/**
	 * Holds only pointers whose id is not -1. Entries are removed in shrink and clear.
	 */
	final Map<Integer, Object> recordsById;
	/**
	 * Next id handed out by allocateId. restore sets it only while it is still 0.
	 */
	int nextId = 0;
	
	/**
	 * Exists to make Vector's protected removeRange public, so shrink can drop a block of leading
	 * entries in one call.
	 */
	public class RangeVector<E> extends Vector<E> {
		private static final long serialVersionUID = 2727496479280152700L;

		@Override
		public void removeRange(int fromIndex, int toIndex) {
			super.removeRange(fromIndex, toIndex);
		}
	}
	
	public FileLogStore(String filename) {
		this.filename = filename;
		records = new RangeVector<RecordPointer>();
		recordsById = new HashMap<Integer, Object>();
	}
	
	/**
	 * An out-of-range index, negative ones included, yields EMPTY instead of an exception.
	 */
	public RecordPointer getByIndex(int index) {
		try {
			return records.elementAt(index);
		}
		catch (ArrayIndexOutOfBoundsException x) {
			return RecordPointer.EMPTY;
		}
	}
	
	public RecordPointer getById(int id) {
		RecordPointer p = (RecordPointer) recordsById.get(id);
		if (p == null)
			p = RecordPointer.EMPTY;
		return p;
	}
	
	public RecordPointer getLast() {
		RecordPointer p = null;
		
		try {
			p = records.lastElement();
		}
		catch (NoSuchElementException x) {
		}
	
		if (p == null)
			p = RecordPointer.EMPTY;
		return p;	
	}
	
	public void append(RecordPointer p) {
		DataOutputStream out = null;
		
		try {
			File f = new File(filename);
			out = new DataOutputStream(new BufferedOutputStream(
				new FileOutputStream(f, true)));
		} 
		catch (FileNotFoundException e) {
			// If the file cannot be opened, the pointer is not added in memory either.
			return;
		}
		
		try {
			// The write comes before the in-memory add, so a failed write leaves both collections
			// unchanged.
			p.write(out);
			records.add(p);
			if (p.id != -1)
				recordsById.put(p.id, p);
		} 
		catch (IOException e) {
		}
		finally {
			try {
				out.close();
			} 
			catch (IOException x) {
				// definitely can't recover out here
			}
		}
	}
	
	public RangeVector<RecordPointer> getRecords() {
		return records;
	}
	
	public int allocateId() {
		return nextId++;
	}

	public void clear() {
		records.clear();
		recordsById.clear();
	}
	
	/**
	 * numToRemove must be between 1 and the list size, or elementAt throws. The freed span runs
	 * from the first pointer's offset to the end of the last removed one. Example: first at 0,
	 * last at 300 with 100 bytes frees 400, and a remaining pointer at 450 moves to 50.
	 */
	public void shrink(int numToRemove) {
		RecordPointer first = records.elementAt(0);
		RecordPointer last = records.elementAt(numToRemove - 1);
		long bytesToFree = (last.offset + last.bytes) - first.offset;
		
		int rem = 0;
		Iterator<RecordPointer> i = records.iterator();
		while (i.hasNext()) {
			RecordPointer p = i.next();
			// Also removes the key -1, which is harmless because pointers with that id are never
			// stored by id.
			recordsById.remove(p.id);
			if (++rem == numToRemove)
				break;
		}
		
		records.removeRange(0, numToRemove);
		
		i = records.iterator();
		while (i.hasNext())
			i.next().offset -= bytesToFree;
		
		store();
	}
	
	public void store() {
		DataOutputStream out = null;
		
		try {
			File f = new File(filename);
			// Opened without append, so the file is truncated and then rewritten from the list.
			out = new DataOutputStream(new BufferedOutputStream(
				new FileOutputStream(f)));

			Iterator<RecordPointer> i = records.iterator();
			while (i.hasNext())
				i.next().write(out);
		}
		catch (FileNotFoundException e) {
			return;
		} 
		catch (IOException e) {
			return;
		}
		finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Entries are added to the current collections, which are not cleared first. A truncated final
	 * entry fails mid-read and is not added.
	 */
	public void restore() {
		DataInputStream in = null;
		
		try {
			File f = new File(filename);
			in = new DataInputStream(new BufferedInputStream(
				new FileInputStream(f)));

			// reads until the end of the file ends the loop with an IOException
			while (true) {
				RecordPointer p = new RecordPointer();
				p.read(in);
				records.add(p);
				if (p.id != -1)
					recordsById.put(p.id, p);
			}
		} 
		catch (FileNotFoundException e) {
		} 
		catch (IOException e) {
		}
		finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}

		// Example: a last id of 41 gives nextId 42. An empty file gives EMPTY's -1 + 1 = 0.
		if (nextId == 0) {
			nextId = getLast().id + 1;
		}
	}
	
	void onRestore() { }
}
