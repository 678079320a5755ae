package com.alroza.ppbe.core.logging;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An entry in an event log, made of a sequence number,
 * a start time and a duration.
 */
public class LogEntry {
	/**
	 * The integer identifying the log entry; -1 if none has
	 * been assigned.
	 */
	int sequenceNumber = -1;


	/**
	 * The start time in milliseconds.
	 */
	long startTime;


	/**
	 * The number of milliseconds elapsed since the start time.
	 */
	long duration;

	/**
	 * A shared instance returned by lookups that find nothing. Callers must not change it through
	 * its setters, or every later miss sees the change.
	 */
	public static final LogEntry EMPTY = new LogEntry ();


	public LogEntry () {
	}


	LogEntry (int id, long start, long length) {
		sequenceNumber = id;
		startTime = start;
		duration = length;
	}


	/**
	 * Writes the class data
	 */
	void write (DataOutputStream out) throws IOException {
		// Fixed 20-byte layout: a 4-byte int, then two 8-byte longs, big-endian. read must use the
		// same order.
		out.writeInt (sequenceNumber);
		out.writeLong (startTime);
		out.writeLong (duration);
	}


	/**
	 * Reads class data from a DataInputStream.
	 */
	void read (DataInputStream in) throws IOException {
		sequenceNumber = in.readInt ();
		startTime = in.readLong ();
		duration = in.readLong ();
	}


	/**
	 * other must not be null. All three fields must match.
	 */
	public boolean sameAs (LogEntry other) {
		return (sequenceNumber == other.sequenceNumber &&
			startTime == other.startTime &&
			duration == other.duration);
	}


	public long getDuration () {
		return duration;
	}


	public long getStartTime () {
		return startTime;
	}


	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime (long startTime) {
		this.startTime = startTime;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration (long duration) {
		this.duration = duration;
	}


	public void setSequenceNumber (int value) {
		sequenceNumber = value;
	}
};
