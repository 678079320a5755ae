/*
 * Locates one stored record by id, byte offset and byte length. It serializes itself as a fixed
 * 20-byte entry, an int and two longs, and reads them back in the same order. matches compares all
 * three fields.
 */
package com.alroza.ppbe.core.logging;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RecordPointer {
	int id = -1;
	long offset;
	long bytes;

	/**
	 * Shared sentinel with id -1 and zero offset and length, returned by FileLogStore instead of
	 * null. Its setters would change it for every holder.
	 */
	public static final RecordPointer EMPTY = new RecordPointer();

	public RecordPointer() {
	}

	RecordPointer(int id, long offset, long bytes) {
		this.id = id;
		this.offset = offset;
		this.bytes = bytes;
	}

	void write(DataOutputStream dos) throws IOException {
		dos.writeInt(id);
		dos.writeLong(offset);
		dos.writeLong(bytes);
	}

	void read(DataInputStream dis) throws IOException {
		id = dis.readInt();
		offset = dis.readLong();
		bytes = dis.readLong();
	}

	public boolean matches(RecordPointer o) {
		return id == o.id && offset == o.offset && bytes == o.bytes;
	}

	public long bytes() {
		return bytes;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setBytes(long bytes) {
		this.bytes = bytes;
	}

	public void setId(int id) {
		this.id = id;
	}
}
