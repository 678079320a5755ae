package com.alroza.ppbe.agent.web.model.help;

/**
 * What the help page shows: agent version, operating system, build version, the role of this program (Local) and whether a software update is available.
 */
public class HelpData {
	private String agentVersion;
	private String operatingSystem;
	private String buildVersion;
	private String role;
	private boolean softwareUpdatable;

	public String getAgentVersion() {
		return agentVersion;
	}

	public void setAgentVersion(String agentVersion) {
		this.agentVersion = agentVersion;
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

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public boolean isSoftwareUpdatable() {
		return softwareUpdatable;
	}

	public void setSoftwareUpdatable(boolean softwareUpdatable) {
		this.softwareUpdatable = softwareUpdatable;
	}
}
