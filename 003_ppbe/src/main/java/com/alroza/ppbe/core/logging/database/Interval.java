/*
 * Holds a pair of long timestamps in which -1 marks a side as unset. The pair is valid when either
 * side is unset or when start <= end.
 */
package com.alroza.ppbe.core.logging.database;

public class Interval {
	private long start = -1;
	private long end = -1;

	public void setStart(long timestamp) {
		this.start = timestamp;
	}

	public long getStart() {
		return start;
	}

	public void setEnd(long timestamp) {
		this.end = timestamp;
	}

	public long getEnd() {
		return end;
	}

	public boolean isValid() {
		if (start == -1 || end == -1)
			return true;
		return start <= end;
	}

	public boolean isPoint() {
		// Any negative value counts as unset here, not only -1, so (-2, -2) is not a point.
		if (start < 0 || end < 0)
			return false;
		return start == end;
	}

}
