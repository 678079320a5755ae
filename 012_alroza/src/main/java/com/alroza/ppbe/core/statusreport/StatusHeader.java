package com.alroza.ppbe.core.statusreport;

/**
 * The head of a status report: the device that raised the event, the event's code and its time.
 */
public class StatusHeader {
	long source;
	int type;
	long time;

	public long getSource() { return source; }
	public void setSource(long source) { this.source = source; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
}
