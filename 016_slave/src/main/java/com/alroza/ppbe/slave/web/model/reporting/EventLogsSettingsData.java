/*
 * Form object for the event-log settings that EventLogsOperator fills when reading and reads when
 * saving.
 */
package com.alroza.ppbe.slave.web.model.reporting;

public class EventLogsSettingsData {

	/**
	 * Null saves as never deleting by age.
	 */
	private EventLogExpiration eventLogExpiration;
	private boolean syncEventViewerEnable;
	/**
	 * Only filled when reading; saving ignores it.
	 */
	private boolean windowsCompatible;
	/**
	 * Zero or less turns off count-based deletion when saved.
	 */
	private int maxRecords;

	public EventLogExpiration getEventLogExpiration() {
		return eventLogExpiration;
	}

	public void setEventLogExpiration(EventLogExpiration eventLogExpiration) {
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

	public int getMaxRecords() {
		return maxRecords;
	}

	public void setMaxRecords(int maxRecords) {
		this.maxRecords = maxRecords;
	}

}
