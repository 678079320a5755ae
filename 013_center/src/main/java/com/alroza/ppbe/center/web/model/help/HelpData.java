package com.alroza.ppbe.center.web.model.help;

public class HelpData {
	private String centerVersion;
	private String operatingSystem;
	private String buildVersion;
	private boolean softwareUpdatable;

	public String getCenterVersion() {
		return centerVersion;
	}

	public void setCenterVersion(String centerVersion) {
		this.centerVersion = centerVersion;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public String getBuildVersion() {
		return buildVersion;
	}

	public void setBuildVersion(String buildVersion) {
		this.buildVersion = buildVersion;
	}

	public boolean isSoftwareUpdatable() {
		return softwareUpdatable;
	}

	public void setSoftwareUpdatable(boolean softwareUpdatable) {
		this.softwareUpdatable = softwareUpdatable;
	}
}
