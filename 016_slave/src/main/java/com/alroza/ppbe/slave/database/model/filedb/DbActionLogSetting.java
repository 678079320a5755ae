package com.alroza.ppbe.slave.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Event log settings, one row in DB_ACTION_LOG_SETTING: the most records kept (number), the age
 * in milliseconds after which records go (time, 0 or less keeps them), whether events are also
 * written to the system event viewer, and whether the settings are shown.
 */
@Entity
@Table(name = "DB_ACTION_LOG_SETTING")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbActionLogSetting {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@JsonView(ProfileJsonView.Normal.class)
	private int number;

	@JsonView(ProfileJsonView.Normal.class)
	private long time;

	@JsonView(ProfileJsonView.Normal.class)
	private boolean syncEventViewer;

	private boolean settingsVisible;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isSyncEventViewer() {
		return syncEventViewer;
	}

	public void setSyncEventViewer(boolean syncEventViewer) {
		this.syncEventViewer = syncEventViewer;
	}

	public boolean isSettingsVisible() {
		return settingsVisible;
	}

	public void setSettingsVisible(boolean settingsVisible) {
		this.settingsVisible = settingsVisible;
	}
}
