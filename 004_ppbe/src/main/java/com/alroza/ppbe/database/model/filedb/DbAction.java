/*
 * JPA entity for one action stored in DB_ACTION, also mapped by JAXB as an XML root and by Jackson
 * as JSON. Its persisted columns hold a name, a numeric action id and category, and flags. The
 * command, shutdown, broadcast, email and log details are transient: they live only in memory and
 * in the JSON view and are never written to this table.
 */
package com.alroza.ppbe.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

/**
 * Unknown JSON properties are skipped when reading, so clients may send extra fields without an
 * error.
 */
@XmlRootElement
@Component
@Entity
@Table(name = "DB_ACTION")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbAction implements Serializable {

	/**
	 * Fixes the Java serialization identity; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = -6167009454675072163L;
	
	/**
	 * The key comes from a database sequence, and the column cannot be changed after insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	@Column(name = "id",  updatable = false, nullable = false)
	private long id;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String name;
	
	@JsonView(ProfileJsonView.Normal.class)
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "actionId", nullable=false)
	private int actionId;
	
	/**
	 * equalToEventId, independence and available carry no JsonView, so whether they appear under
	 * the Normal view depends on the mapper's default view inclusion setting.
	 */
	private int equalToEventId;
	
	@JsonView(ProfileJsonView.Normal.class)
	@Column(name = "actionCategory", nullable=false)
	private int actionCategory;
	
	private boolean independence;
	
	private boolean available;

	/**
	 * A new instance starts with firstInit true, while the other primitive fields start at zero or
	 * false.
	 */
	private boolean firstInit = true;
	
	/**
	 * Transient fields are never loaded from or saved to DB_ACTION, so these details are lost when
	 * the entity is reloaded unless they are filled in again.
	 */
	@JsonView(ProfileJsonView.Normal.class)
	@Transient
	private DbCommand command;
	
	@JsonView(ProfileJsonView.Normal.class)
	@Transient
	private DbShutdown shutdown;
	
	@JsonView(ProfileJsonView.Normal.class)
	@Transient
	private DbBroadcast broadcast;
	
	@JsonView(ProfileJsonView.Normal.class)
	@Transient
	private DbEmail email;
	
	@JsonView(ProfileJsonView.Normal.class)
	@Transient
	private DbLog log;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public int getEqualToEventId() {
		return equalToEventId;
	}

	public void setEqualToEventId(int equalToEventId) {
		this.equalToEventId = equalToEventId;
	}

	public boolean isIndependence() {
		return independence;
	}

	public void setIndependence(boolean independence) {
		this.independence = independence;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public DbCommand getCommand() {
		return command;
	}

	public void setCommand(DbCommand command) {
		this.command = command;
	}

	public DbShutdown getShutdown() {
		return shutdown;
	}

	public void setShutdown(DbShutdown shutdown) {
		this.shutdown = shutdown;
	}

	public DbBroadcast getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(DbBroadcast broadcast) {
		this.broadcast = broadcast;
	}

	public DbEmail getEmail() {
		return email;
	}

	public void setEmail(DbEmail email) {
		this.email = email;
	}

	public DbLog getLog() {
		return log;
	}

	public void setLog(DbLog log) {
		this.log = log;
	}

	public int getActionCategory() {
		return actionCategory;
	}

	public void setActionCategory(int actionCategory) {
		this.actionCategory = actionCategory;
	}

	public boolean isFirstInit() {
		return firstInit;
	}

	public void setFirstInit(boolean firstInit) {
		this.firstInit = firstInit;
	}
	
}
