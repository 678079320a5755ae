package com.alroza.ppbe.agent.database.model.filedb;

import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Read-only view of the table that Flyway keeps for the migrations it ran.
 */
@XmlRootElement
@Entity
@Table(name = "flyway_schema_history")
public class DbFlywaySchemaHistory {
	@Id
	private Integer installedRank;
	private String version;
	private String description;
	private String script;
	private Date installedOn;
	private Integer executionTime;
	private Boolean success;

	public Integer getInstalledRank() {
		return installedRank;
	}

	public void setInstalledRank(Integer installedRank) {
		this.installedRank = installedRank;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public Date getInstalledOn() {
		return installedOn;
	}

	public void setInstalledOn(Date installedOn) {
		this.installedOn = installedOn;
	}

	public Integer getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(Integer executionTime) {
		this.executionTime = executionTime;
	}

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}
}
