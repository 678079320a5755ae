package com.alroza.ppbe.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Entity for DB_COMMAND. Its fields default to invoke off, zero counts and times, and empty rather
 * than null strings.
 */
@XmlRootElement
@Entity
@Table(name="DB_COMMAND")
@JsonIgnoreProperties(ignoreUnknown=true)
public class DbCommand {
	/**
	 * JPA needs this no-arg constructor.
	 */
	public DbCommand() {
		
	}
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private long id;
	
	@JsonView(ProfileJsonView.Normal.class)
	@Column(name = "actionId", nullable = false)
	private int actionId;
	
	@JsonView(ProfileJsonView.Normal.class)
	@Column(name="actionCategory", nullable=false)
	private int actionCategory;
	
	@JsonView(ProfileJsonView.Normal.class)
	private boolean invoke = false;
	
	@JsonView(ProfileJsonView.Normal.class)
	private int repeatCount = 0;
	
	@JsonView(ProfileJsonView.Normal.class)
	private long delay = 0;
	
	@JsonView(ProfileJsonView.Normal.class)
	private long period = 0;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String fileName = "";
	
	@JsonView(ProfileJsonView.Normal.class)
	private String argument = "";
	
	@JsonView(ProfileJsonView.Normal.class)
	private long during = 0;
	
	/**
	 * Has no initializer, so it defaults to false. DbLog defaults the same field to true.
	 */
	private boolean available;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getActionId() {
		return actionId;
	}
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
	public int getActionCategory() {
		return actionCategory;
	}
	public void setActionCategory(int actionCategory) {
		this.actionCategory = actionCategory;
	}
	public boolean isInvoke() {
		return invoke;
	}
	public void setInvoke(boolean invoke) {
		this.invoke = invoke;
	}
	public int getRepeatCount() {
		return repeatCount;
	}
	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}
	/**
	 * A negative delay can still reach this field through database loads or JSON, which bypass the
	 * setter. This getter clamps it to 0 and writes the result back.
	 */
	public long getDelay() {
		if(this.delay < 0) {
			this.delay = 0;
		}
		return delay;
	}
	/**
	 * A negative argument is stored as 0. For example, setDelay(-5) stores 0.
	 */
	public void setDelay(long delay) {
		if(delay < 0) {
			delay = 0;
		}
		this.delay = delay;
	}
	public long getPeriod() {
		return period;
	}
	/**
	 * Unlike delay, period is not clamped, so negative values are kept.
	 */
	public void setPeriod(long period) {
		this.period = period;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getArgument() {
		return argument;
	}
	public void setArgument(String argument) {
		this.argument = argument;
	}
	public long getDuring() {
		return during;
	}
	public void setDuring(long during) {
		this.during = during;
	}
	public boolean isAvailable() {
		return available;
	}
	public void setAvailable(boolean available) {
		this.available = available;
	}
}
