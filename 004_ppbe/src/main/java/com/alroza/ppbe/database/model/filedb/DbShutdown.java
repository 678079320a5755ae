/*
 * JPA entity in DB_SHUTDOWN for the shutdown part of an action. It holds an action id and
 * category, whether to invoke the shutdown, a delay, and ignore and available flags, and is also
 * mapped for XML and JSON.
 */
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

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name = "DB_SHUTDOWN")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbShutdown {
	/**
	 * Identity-generated primitive key that stays 0 until the row is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;
	
	@JsonView(ProfileJsonView.Normal.class)
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "actionId", nullable=false)
	private int actionId;

	@JsonView(ProfileJsonView.Normal.class)
	@Column(name = "actionCategory", nullable=false)
	private int actionCategory;
	
	/**
	 * A new shutdown is not invoked until invoke is set to true.
	 */
	@JsonView(ProfileJsonView.Normal.class)
	private boolean invoke = false;
		
	/**
	 * Starts at -1 rather than 0, so a fresh object can be told apart from one whose delay was set
	 * to 0.
	 */
	@JsonView(ProfileJsonView.Normal.class)
	private long  delay = -1;
	
	/**
	 * ignore and available carry no JsonView, and available starts as false, unlike in DbLog.
	 */
	private boolean ignore = false;
	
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

	public boolean isInvoke() {
		return invoke;
	}

	public void setInvoke(boolean invoke) {
		this.invoke = invoke;
	}
	
	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public boolean isIgnore() {
		return ignore;
	}

	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public int getActionCategory() {
		return actionCategory;
	}

	public void setActionCategory(int actionCategory) {
		this.actionCategory = actionCategory;
	}
	
}
