/*
 * Holds the BuildInfo given to its constructor, which setBuildInfo can later replace; it is not an
 * InquireHolder.
 */
package com.alroza.ppbe.slave.core.json.help;

public class BuildInfoObject {
	BuildInfo buildInfo;

	public BuildInfoObject(BuildInfo buildInfo) {
		this.buildInfo = buildInfo;
	}

	public BuildInfo getBuildInfo() {
		return buildInfo;
	}

	public void setBuildInfo(BuildInfo buildInfo) {
		this.buildInfo = buildInfo;
	}

}
