package com.alroza.ppbe.core.softwareupdate.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the "Versions" array of the version path table: a version, the version it updates
 * to, whether that step is forced, and whether it is inactive (offered only to developer accounts).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonVersionNode {

	@JsonProperty("Version")
	private String version;

	@JsonProperty("Next_Version")
	private String next_Version;

	@JsonProperty("Force_Update")
	private Boolean force_Update;

	@JsonProperty("Inactive")
	private Boolean inactive;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNext_Version() {
		return next_Version;
	}

	public void setNext_Version(String next_Version) {
		this.next_Version = next_Version;
	}

	public Boolean getForce_Update() {
		return force_Update;
	}

	public void setForce_Update(Boolean force_Update) {
		this.force_Update = force_Update;
	}

	public Boolean getInactive() {
		return inactive;
	}

	public void setInactive(Boolean inactive) {
		this.inactive = inactive;
	}
}
