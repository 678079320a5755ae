package com.alroza.ppbe.agent.web.model.eventLogs;

/**
 * Event log retention settings. eventLogExpiration is the ordinal of EventLogExpiration; maxRecords of 0 or below turns off count-based pruning. windowsCompatible and powershellInstalled are only reported outward.
 */
public class EventLogsSettingsData {
	private int eventLogExpiration;
	private boolean syncEventViewerEnable;
	private boolean windowsCompatible;
	private boolean powershellInstalled;
	private int maxRecords;
	private boolean settingsVisible;

	public int getEventLogExpiration() {
		return eventLogExpiration;
	}

	public void setEventLogExpiration(int eventLogExpiration) {
		this.eventLogExpiration = eventLogExpiration;
	}

	public boolean isSyncEventViewerEnable() {
		return syncEventViewerEnable;
	}

	public void setSyncEventViewerEnable(boolean syncEventViewerEnable) {
		this.syncEventViewerEnable = syncEventViewerEnable;
	}

	public boolean isWindowsCompatible() {
		return windowsCompatible;
	}

	public void setWindowsCompatible(boolean windowsCompatible) {
		this.windowsCompatible = windowsCompatible;
	}

	public boolean isPowershellInstalled() {
		return powershellInstalled;
	}

	public void setPowershellInstalled(boolean powershellInstalled) {
		this.powershellInstalled = powershellInstalled;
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
