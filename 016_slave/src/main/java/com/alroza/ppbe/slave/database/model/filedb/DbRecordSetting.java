package com.alroza.ppbe.slave.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

/**
 * Persisted to DB_RECORD_SETTING. Unknown JSON properties are skipped on read, so extra keys in
 * incoming profiles do not fail deserialisation.
 */
@XmlRootElement
@Component
@Entity
@Table(name = "DB_RECORD_SETTING")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbRecordSetting {
	/**
	 * Stays null until the row is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Every data field below carries the ProfileJsonView.Normal view. id does not.
	 */
	@JsonView({ ProfileJsonView.Normal.class })
	private int number;
	@JsonView({ ProfileJsonView.Normal.class })
	private long time;
	@JsonView({ ProfileJsonView.Normal.class })
	private boolean invoke;
	@JsonView({ ProfileJsonView.Normal.class })
	private long period;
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

	public boolean isInvoke() {
		return invoke;
	}

	public void setInvoke(boolean invoke) {
		this.invoke = invoke;
	}

	public long getPeriod() {
		return period;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	public boolean isSettingsVisible() {
		return settingsVisible;
	}

	public void setSettingsVisible(boolean settingsVisible) {
		this.settingsVisible = settingsVisible;
	}
}
