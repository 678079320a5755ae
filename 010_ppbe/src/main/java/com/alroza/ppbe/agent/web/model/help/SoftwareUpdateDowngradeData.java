/*
 * Carries the update state that composeSoftwareUpdateDowngradeData in HelpOperator fills in one
 * pass from AgentController and SoftwareUpdateManager, for the front end to read through the
 * getters.
 */
package com.alroza.ppbe.agent.web.model.help;

//////////////////////////////////////////////////////////////////////////////////////////
//This class holds the software update or downgrade data sent to the front end:
// updatable/downgradable flags, latest software version, download state and progress,
// download status, error message and retryable flag for a failed or canceled download
//////////////////////////////////////////////////////////////////////////////////////////
public class SoftwareUpdateDowngradeData {
	/**
	 * composeSoftwareUpdateDowngradeData forces this to false when the latest version string is
	 * null or empty, even if AgentController reports an update.
	 */
	private boolean softwareUpdatable;
	private String latestSoftwareVersion;
	/**
	 * composeSoftwareUpdateDowngradeData, the only writer in these files, always sets this to
	 * false.
	 */
	private boolean softwareDowngradable;
	/**
	 * True only when an update task is running and its state is DOWNLOAD or AUTO.
	 */
	private boolean updateFilesDownloading;
	private int updateFilesDownloadProgress;
	/**
	 * Checked through areUpdateZipsValid only when no download is in progress, so it stays false
	 * while files are downloading.
	 */
	private boolean updateFilesExsits;
	/**
	 * Holds the name of the UpdateStatus value, such as "FAILED", not the enum itself.
	 */
	private String updateFilesDownloadStatus;
	private String updateFilesDownloadErrorMessage;
	/**
	 * True when the download status is FAILED or CANCELED, the same test retryDownload applies
	 * before it restarts a download.
	 */
	private boolean updateFilesDownloadRetryable;
	
	public boolean isSoftwareUpdatable() {
		return softwareUpdatable;
	}
	public void setSoftwareUpdatable(boolean softwareUpdatable) {
		this.softwareUpdatable = softwareUpdatable;
	}
	public String getLatestSoftwareVersion() {
		return latestSoftwareVersion;
	}
	public void setLatestSoftwareVersion(String latestSoftwareVersion) {
		this.latestSoftwareVersion = latestSoftwareVersion;
	}
	public boolean isSoftwareDowngradable() {
		return softwareDowngradable;
	}
	public void setSoftwareDowngradable(boolean softwareDowngradable) {
		this.softwareDowngradable = softwareDowngradable;
	}
	public boolean isUpdateFilesDownloading() {
		return updateFilesDownloading;
	}
	public void setUpdateFilesDownloading(boolean updateFilesDownloading) {
		this.updateFilesDownloading = updateFilesDownloading;
	}
	public int getUpdateFilesDownloadProgress() {
		return updateFilesDownloadProgress;
	}
	public void setUpdateFilesDownloadProgress(int updateFilesDownloadProgress) {
		this.updateFilesDownloadProgress = updateFilesDownloadProgress;
	}
	public boolean isUpdateFilesExsits() {
		return updateFilesExsits;
	}
	public void setUpdateFilesExsits(boolean updateFilesExsits) {
		this.updateFilesExsits = updateFilesExsits;
	}
	public String getUpdateFilesDownloadStatus() {
		return updateFilesDownloadStatus;
	}
	public void setUpdateFilesDownloadStatus(String updateFilesDownloadStatus) {
		this.updateFilesDownloadStatus = updateFilesDownloadStatus;
	}
	public String getUpdateFilesDownloadErrorMessage() {
		return updateFilesDownloadErrorMessage;
	}
	public void setUpdateFilesDownloadErrorMessage(String updateFilesDownloadErrorMessage) {
		this.updateFilesDownloadErrorMessage = updateFilesDownloadErrorMessage;
	}
	public boolean isUpdateFilesDownloadRetryable() {
		return updateFilesDownloadRetryable;
	}
	public void setUpdateFilesDownloadRetryable(boolean updateFilesDownloadRetryable) {
		this.updateFilesDownloadRetryable = updateFilesDownloadRetryable;
	}
	
	
}
