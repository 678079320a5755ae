package com.alroza.ppbe.core.softwareupdate.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;

/**
 * One entry of the "Files" array of an update or backup JSON file.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonFileNode {

	@JsonProperty("Src")
	@JsonView(SoftwareUpdateJsonView.Normal.class)
	private String src;

	@JsonProperty("Dest")
	@JsonView(SoftwareUpdateJsonView.Normal.class)
	private String dest;

	@JsonProperty("OS")
	@JsonView(SoftwareUpdateJsonView.Normal.class)
	private String os;

	@JsonProperty("MD5")
	@JsonView(SoftwareUpdateJsonView.Normal.class)
	private String md5;

	@JsonProperty("Action")
	@JsonView(SoftwareUpdateJsonView.Normal.class)
	private String action;

	@JsonProperty("Permission")
	@JsonView(SoftwareUpdateJsonView.Normal.class)
	private String permission;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public String getOS() {
		return os;
	}

	public void setOS(String os) {
		this.os = os;
	}

	public String getMD5() {
		return md5;
	}

	public void setMD5(String md5) {
		this.md5 = md5;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}
}
