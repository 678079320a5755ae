package com.alroza.ppbe.slave.database.model.filedb;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One occurred event, stored in DB_EVENT_LOG. The variables are the event parameters as JSON, the
 * device type is the ordinal of the device type enum, and oldVersion is non-zero for rows written
 * by an older version (their device identity is shown differently).
 */
@Entity
@Table(name = "DB_EVENT_LOG")
public class DbEventLog {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate;

	private int eventId;

	@Column(length = 2000)
	private String template;

	@Column(length = 2000)
	private String variables;

	private int deviceType;

	private String deviceName;

	private String deviceIp;

	private int oldVersion;

	private int multiDeviceSupplied;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getVariables() {
		return variables;
	}

	public void setVariables(String variables) {
		this.variables = variables;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceIp() {
		return deviceIp;
	}

	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}

	public int getOldVersion() {
		return oldVersion;
	}

	public void setOldVersion(int oldVersion) {
		this.oldVersion = oldVersion;
	}

	public int getMultiDeviceSupplied() {
		return multiDeviceSupplied;
	}

	public void setMultiDeviceSupplied(int multiDeviceSupplied) {
		this.multiDeviceSupplied = multiDeviceSupplied;
	}
}
