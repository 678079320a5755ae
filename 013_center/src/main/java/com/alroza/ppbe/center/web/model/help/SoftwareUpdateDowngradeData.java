/*
 * Carries the update and downgrade state that HelpOperator.composeSoftwareUpdateDowngradeData
 * fills in for the help page. It holds plain fields with getters and setters and has no logic of
 * its own.
 */
package com.alroza.ppbe.center.web.model.help;

public class SoftwareUpdateDowngradeData {
	private boolean softwareUpdatable;
	private String latestSoftwareVersion;
	/**
	 * HelpOperator always sets this to false.
	 */
	private boolean softwareDowngradable;
	private boolean updateFilesDownloading;
	/**
	 * Raw progress value from the software updater, copied even when no download is running.
	 */
	private int updateFilesDownloadProgress;
	/**
	 * False whenever a download is in progress; otherwise it holds the updater's download-complete
	 * flag.
	 */
	private boolean updateFilesExsits;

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

}
