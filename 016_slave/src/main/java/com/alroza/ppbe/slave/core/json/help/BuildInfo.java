/*
 * Plain holder for three build description strings (module version, revision and builder), each
 * null until its setter is called.
 */
package com.alroza.ppbe.slave.core.json.help;

public class BuildInfo {
	String moduleVersion;
	String revision;
	String builder;

	public String getModuleVersion() {
		return moduleVersion;
	}

	public void setModuleVersion(String moduleVersion) {
		this.moduleVersion = moduleVersion;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getBuilder() {
		return builder;
	}

	public void setBuilder(String builder) {
		this.builder = builder;
	}

}
