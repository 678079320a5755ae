package com.alroza.ppbe.agent.web.model.eventLogs;

/**
 * One row of the event log table: the log id, the id of the status record saved with it, the time in 12 and 24 hour form, the level and the description.
 */
public class EventLogsData {
	private String id;
	private String recordId;
	private String logTime;
	private String logTime24H;
	private EventLevel level;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getLogTime() {
		return logTime;
	}

	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}

	public String getLogTime24H() {
		return logTime24H;
	}

	public void setLogTime24H(String logTime24H) {
		this.logTime24H = logTime24H;
	}

	public EventLevel getLevel() {
		return level;
	}

	public void setLevel(EventLevel level) {
		this.level = level;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
