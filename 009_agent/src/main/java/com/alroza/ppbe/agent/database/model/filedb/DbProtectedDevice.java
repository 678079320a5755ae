/*
 * Persisted record of one protected power device, mapped by JPA to DB_PROTECTED_DEVICE and also
 * bound for XML. Plain properties hold identity, network and status data, while the type string
 * drives two derived values: a numeric register code and the connected power source. A transient
 * OutletModel locator, built in the constructor, holds the outlet image layout. initImage or
 * setModelNameUpdateImage push a model name into it and refresh it. powerSystem is also transient
 * and is never stored.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.team.TeamMember;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name = "DB_PROTECTED_DEVICE")
public class DbProtectedDevice {
	/**
	 * This is an instance field, so its initializer runs before the constructor body and
	 * outletSize starts at 8.
	 */
	protected int DEFAULT_OUTLET_SIZE = 8;
	public static final String DEVICE_TYPE_NETWORK_PDU = "Network";
	public static final String DEVICE_TYPE_BASIC_PDU = "Basic";
	public static final String DEVICE_TYPE_NETWORK_ATS = "Network_ATS";

	public static final String CONNECTED_SOURCE_A = "Source_A";
	public static final String CONNECTED_SOURCE_B = "Source_B";
	public static final String CONNECTED_SOURCE_NONE = "None";

	/**
	 * Maps the type string to a code: Network gives 3, Network_ATS gives 4, Basic gives 2, and
	 * anything else gives 0. type must be set before calling, because each branch calls equals on
	 * it.
	 */
	@Transient
	public short getRegisterType() {
		if (type.equals(DEVICE_TYPE_NETWORK_PDU)) {
			return 3;
		} else if (type.equals(DEVICE_TYPE_NETWORK_ATS)) {
			return 4;
		} else if (type.equals(DEVICE_TYPE_BASIC_PDU)) {
			return 2;
		} else {
			return 0;
		}
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private String address;
	private String mac;
	private String name;
	private String type; // Network, Basic or Network_ATS
	private int outletSize;

	/**
	 * deviceId is mapped as a NOT NULL column, separate from the generated primary key id.
	 */
	@Column(nullable = false)
	private int deviceId;

	private int outlet;

	private String location;
	private String contact;
	private String modelName;

	private int loadListCount;

	private boolean isLost;

	/**
	 * New instances start with isInit true, while the other boolean flags default to false.
	 */
	private boolean isInit = true;

	private int bootTime;

	private long updateTime;

	private boolean isStable;

	private boolean networkSupport;

	private String connectedSource;

	@Transient
	private TeamMember powerSystem;

	public DbProtectedDevice() {
		outletSize = DEFAULT_OUTLET_SIZE;
		outlet = 0;
		// id still holds its default 0 here, so the image path becomes img/outlets/PDU0/. setId
		// only assigns the field and does not rebuild the locator.
		locator = new OutletModel("local", true, "img/outlets/PDU%PDUID/".replaceFirst("%PDUID", String.valueOf(id)));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getOutletSize() {
		return outletSize;
	}

	public void setOutletSize(int outletSize) {
		this.outletSize = outletSize;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getOutlet() {
		return outlet;
	}

	public void setOutlet(int outlet) {
		this.outlet = outlet;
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

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public int getLoadListCount() {
		return loadListCount;
	}

	public void setLoadListCount(int loadListCount) {
		this.loadListCount = loadListCount;
	}

	public boolean isLost() {
		return isLost;
	}

	public void setLost(boolean isLost) {
		this.isLost = isLost;
	}

	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

	public int getBootTime() {
		return bootTime;
	}

	public void setBootTime(int bootTime) {
		this.bootTime = bootTime;
	}

	public long getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isStable() {
		return this.isStable;
	}

	public void setStable(boolean isStable) {
		this.isStable = isStable;
	}

	public boolean isNetworkSupport() {
		return networkSupport;
	}

	public void setNetworkSupport(boolean networkSupport) {
		this.networkSupport = networkSupport;
	}

	public String getConnectedSource() {
		// Only Network_ATS devices report a stored source, falling back to Source_A when none was
		// set. Every other type yields None whatever connectedSource holds, and type must be
		// non-null.
		if (type.equals(DEVICE_TYPE_NETWORK_ATS)) {
			if (connectedSource == null) {
				return CONNECTED_SOURCE_A; // default connection is Source A
			} else {
				return connectedSource;
			}
		} else {
			return CONNECTED_SOURCE_NONE;
		}
	}

	public void setConnectedSource(String connectedSource) {
		this.connectedSource = connectedSource;
	}

	@Transient
	public void initImage() {
		// Without a model name the locator keeps its constructor layout untouched.
		if (modelName != null) {
			locator.setModelName(modelName);
			locator.refreshLayout();
		}
	}

	@Transient
	public void setModelNameUpdateImage(String modelName) {
		// The layout is refreshed only when the name actually changes, and a previously null name
		// counts as a change. The field is updated in either case.
		if (this.modelName == null || !this.modelName.equals(modelName)) {
			locator.setModelName(modelName);
			locator.refreshLayout();
		}
		this.modelName = modelName;
	}

	@Transient
	protected OutletModel locator;

	@Transient
	public OutletModel getLocator() {
		return locator;
	}
}
