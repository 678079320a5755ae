package com.alroza.ppbe.startup;

/** One entry of module.json: a web app mounted at /name from warFilePath when active. */
public class Module {

	private String name;
	private boolean active;
	private String warFilePath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getWarFilePath() {
		return warFilePath;
	}

	public void setWarFilePath(String warFilePath) {
		this.warFilePath = warFilePath;
	}
}
