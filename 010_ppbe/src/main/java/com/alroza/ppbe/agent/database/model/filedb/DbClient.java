package com.alroza.ppbe.agent.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A client (a host running the client software) that has registered with this agent, and the device and outlet that power it. aliveId and aliveTime are runtime only.
 */
@XmlRootElement
@Entity
@Table(name = "DB_CLIENT")
public class DbClient {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private int deviceId;
	private String uid;
	private String address;
	private String name;
	private String location;
	private String contact;
	private String version;
	private int protectedDeviceId;
	private int protectedDeviceOutletId;
	private String protectedDeviceAddress;
	private int protectedDeviceSource;
	private boolean protectedSystem;
	private int outletId;
	private boolean lost;
	private int mst;
	private int dt;
	private int bedt;
	private String powerSystemId;
	private String powerSystemIds;
	private String redundantPolicy;
	private boolean onlyNcl;
	@Transient
	private int aliveId;
	@Transient
	private long aliveTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getProtectedDeviceId() {
		return protectedDeviceId;
	}

	public void setProtectedDeviceId(int protectedDeviceId) {
		this.protectedDeviceId = protectedDeviceId;
	}

	public int getProtectedDeviceOutletId() {
		return protectedDeviceOutletId;
	}

	public void setProtectedDeviceOutletId(int protectedDeviceOutletId) {
		this.protectedDeviceOutletId = protectedDeviceOutletId;
	}

	public String getProtectedDeviceAddress() {
		return protectedDeviceAddress;
	}

	public void setProtectedDeviceAddress(String protectedDeviceAddress) {
		this.protectedDeviceAddress = protectedDeviceAddress;
	}

	public int getProtectedDeviceSource() {
		return protectedDeviceSource;
	}

	public void setProtectedDeviceSource(int protectedDeviceSource) {
		this.protectedDeviceSource = protectedDeviceSource;
	}

	public boolean isProtectedSystem() {
		return protectedSystem;
	}

	public void setProtectedSystem(boolean protectedSystem) {
		this.protectedSystem = protectedSystem;
	}

	public int getOutletId() {
		return outletId;
	}

	public void setOutletId(int outletId) {
		this.outletId = outletId;
	}

	public boolean isLost() {
		return lost;
	}

	public void setLost(boolean lost) {
		this.lost = lost;
	}

	public int getMst() {
		return mst;
	}

	public void setMst(int mst) {
		this.mst = mst;
	}

	public int getDt() {
		return dt;
	}

	public void setDt(int dt) {
		this.dt = dt;
	}

	public int getBedt() {
		return bedt;
	}

	public void setBedt(int bedt) {
		this.bedt = bedt;
	}

	public String getPowerSystemId() {
		return powerSystemId;
	}

	public void setPowerSystemId(String powerSystemId) {
		this.powerSystemId = powerSystemId;
	}

	public String getPowerSystemIds() {
		return powerSystemIds;
	}

	public void setPowerSystemIds(String powerSystemIds) {
		this.powerSystemIds = powerSystemIds;
	}

	public String getRedundantPolicy() {
		return redundantPolicy;
	}

	public void setRedundantPolicy(String redundantPolicy) {
		this.redundantPolicy = redundantPolicy;
	}

	public boolean isOnlyNcl() {
		return onlyNcl;
	}

	public void setOnlyNcl(boolean onlyNcl) {
		this.onlyNcl = onlyNcl;
	}

	public int getAliveId() {
		return aliveId;
	}

	public void setAliveId(int aliveId) {
		this.aliveId = aliveId;
	}

	public long getAliveTime() {
		return aliveTime;
	}

	public void setAliveTime(long aliveTime) {
		this.aliveTime = aliveTime;
	}

	/**
	 * Marks the client as heard from now.
	 */
	public void updateAliveTime() {
		this.aliveTime = System.currentTimeMillis();
	}

	/**
	 * Takes over what the user set on another record of the same host: its name, location,
	 * contact and the outlet and power settings. Identity, address and alive state stay as they are.
	 */
	public void copy(DbClient other) {
		this.name = other.name;
		this.location = other.location;
		this.contact = other.contact;
		this.protectedSystem = other.protectedSystem;
		this.outletId = other.outletId;
		this.mst = other.mst;
		this.dt = other.dt;
		this.bedt = other.bedt;
		this.powerSystemId = other.powerSystemId;
		this.powerSystemIds = other.powerSystemIds;
		this.redundantPolicy = other.redundantPolicy;
	}
}
