package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * How long the event log is kept: number is the row limit and time the age limit in milliseconds, 0 for no limit.
 */
@XmlRootElement
@Entity
@Table(name = "DB_ACTION_LOG_SETTING")
public class DbActionLogSetting {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@JsonView({ ProfileJsonView.Normal.class })
	private int number;
	@JsonView({ ProfileJsonView.Normal.class })
	private long time;
	@JsonView({ ProfileJsonView.Normal.class })
	private boolean syncEventViewer;
	@JsonView({ ProfileJsonView.Normal.class })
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
