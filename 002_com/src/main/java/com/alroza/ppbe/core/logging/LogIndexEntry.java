/*
 * Holds one index record that locates a log entry by id, byte offset and length, with a fixed
 * binary form and a field-by-field equality test.
 */
package com.alroza.ppbe.core.logging;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LogIndexEntry {

	int id = -1;
	long offset;
	long length;
	/**
	 * Shared sentinel with id -1 and zero offset and length; index lookups elsewhere are tested
	 * against it with matches to detect a missing entry.
	 */
	public static final LogIndexEntry EMPTY = new LogIndexEntry();

	public LogIndexEntry() {
	}

	LogIndexEntry(int id, long offset, long length) {
		this.id = id;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * Each entry takes 20 bytes, an int followed by two longs, and read must consume them in this
	 * same order.
	 */
	void write(DataOutputStream out) throws IOException {
		out.writeInt(this.id);
		out.writeLong(this.offset);
		out.writeLong(this.length);
	}

	void read(DataInputStream in) throws IOException {
		this.id = in.readInt();
		this.offset = in.readLong();
		this.length = in.readLong();
	}

	public boolean matches(LogIndexEntry other) {
		return (this.id == other.id) && (this.offset == other.offset) && (this.length == other.length);
	}

	public long getLength() {
		return this.length;
	}

	public long getOffset() {
		return this.offset;
	}

	public void setOffset(long offset2) {
		this.offset = offset2;
	}

	public void setLength(long length2) {
		this.length = length2;
	}

	public void setId(int id) {
		this.id = id;

	}
}
