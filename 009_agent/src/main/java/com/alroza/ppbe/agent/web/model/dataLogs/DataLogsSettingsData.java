package com.alroza.ppbe.agent.web.model.dataLogs;

/**
 * The data log settings as the page shows and sends them: the interval and the expiration are
 * the ordinals of RecordingInterval and DataLogExpiration.
 */
public class DataLogsSettingsData {
	private int recordingInterval;
	private int dataLogExpiration;
	private Boolean recordingEnable;
	private int maxRecords;
	private boolean settingsVisible;

	public int getRecordingInterval() {
		return recordingInterval;
	}

	public void setRecordingInterval(int recordingInterval) {
		this.recordingInterval = recordingInterval;
	}

	public int getDataLogExpiration() {
		return dataLogExpiration;
	}

	public void setDataLogExpiration(int dataLogExpiration) {
		this.dataLogExpiration = dataLogExpiration;
	}

	public Boolean getRecordingEnable() {
		return recordingEnable;
	}

	public void setRecordingEnable(Boolean recordingEnable) {
		this.recordingEnable = recordingEnable;
	}

	public int getMaxRecords() {
		return maxRecords;
	}

	public void setMaxRecords(int maxRecords) {
		this.maxRecords = maxRecords;
	}

	public boolean isSettingsVisible() {
		return settingsVisible;
	}

	public void setSettingsVisible(boolean settingsVisible) {
		this.settingsVisible = settingsVisible;
	}
}
