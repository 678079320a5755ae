package com.alroza.ppbe.core.softwareupdate.model;

/**
 * What the update check reports: the newest version the current one can reach (null when none is
 * known), whether any step on the way is a forced update, and the reminder cycle for major updates
 * in minutes.
 */
public class SoftwareUpdateInfo {

	private int majorUpdateReminderCycle;
	private String latestVersion;
	private boolean forceUpdate;

	public int getMajorUpdateReminderCycle() {
		return majorUpdateReminderCycle;
	}

	public void setMajorUpdateReminderCycle(int majorUpdateReminderCycle) {
		this.majorUpdateReminderCycle = majorUpdateReminderCycle;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
