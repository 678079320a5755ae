package com.alroza.ppbe.center.web.model.header;

public class SoftwareUpdateData {
	private boolean majorSoftwareUpdate;
	private String latestSoftwareVersion;
	private int majorUpdateReminderCycle;
	private boolean showReminderDialog;
	
	public boolean isMajorSoftwareUpdate() {
		return majorSoftwareUpdate;
	}
	public void setMajorSoftwareUpdate(boolean majorSoftwareUpdate) {
		this.majorSoftwareUpdate = majorSoftwareUpdate;
	}
	public String getLatestSoftwareVersion() {
		return latestSoftwareVersion;
	}
	public void setLatestSoftwareVersion(String latestSoftwareVersion) {
		this.latestSoftwareVersion = latestSoftwareVersion;
	}
	public int getMajorUpdateReminderCycle() {
		return majorUpdateReminderCycle;
	}
	public void setMajorUpdateReminderCycle(int majorUpdateReminderCycle) {
		this.majorUpdateReminderCycle = majorUpdateReminderCycle;
	}
	public boolean isShowReminderDialog() {
		return showReminderDialog;
	}
	public void setShowReminderDialog(boolean showReminderDialog) {
		this.showReminderDialog = showReminderDialog;
	}
}
