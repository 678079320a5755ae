/*
 * Plain mutable holder for eight task properties. Each getter returns exactly what its setter last
 * stored, with no checking or copying, so unset strings and owner read as null, timestamp as 0 and
 * enabled as false.
 */
package com.alroza.ppbe.core.task;

public class TaskRecord {
	private String name;
	private String title;
	private String summary;
	private String detail;
	private String location;
	/**
	 * One of the four DeviceKind values, or null until setOwner is called.
	 */
	private DeviceKind owner;
	private long timestamp;
	private boolean enabled;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public DeviceKind getOwner() {
		return owner;
	}

	public void setOwner(DeviceKind owner) {
		this.owner = owner;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
