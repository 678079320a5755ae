package com.alroza.ppbe.slave.core.xml.slave.shutdown.setting;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Slave Daemon關機設定表:
 * 
 * XML 格式如下：
 * 
 * <shutdownSetting> ... <masterDeviceDesc> .... </masterDeviceDesc>
 * </shutdownSetting>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShutdownSetting", propOrder = {
})
@XmlRootElement(name = "shutdownSetting")
public class ShutdownSetting {

	// All flags are Boolean and stay null when absent. isNeedLock is the only getter here that
	// maps null to false.
	protected Boolean syncMode;
	protected Boolean outletSettingEverFinished;
	protected Boolean queryOutletSettingFinished;
	protected Boolean setupOutletSettingFinished;
	protected Boolean setupOutletSettingOk;

	protected Boolean needLock;

	// Each entry is written as a repeated masterDeviceDesc element directly under shutdownSetting,
	// with no wrapper element. The list starts empty, so getMasterDevicesDesc returns null only
	// after setMasterDevicesDesc(null).
	@XmlElement(name = "masterDeviceDesc")
	protected List<MasterDeviceDesc> masterDevicesDesc = new ArrayList<MasterDeviceDesc>();

	// A missing or null needLock reads as false. The result still goes out as a Boolean object.
	public Boolean isNeedLock() {
		if (needLock == null)
			return false;
		else
			return needLock;
	}

	public void setNeedLock(Boolean needLock) {
		this.needLock = needLock;
	}

	public Boolean isSyncMode() {
		return syncMode;
	}

	public void setSyncMode(Boolean value) {
		syncMode = value;
	}

	/**
	 * 
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isOutletSettingEverFinished() {
		return outletSettingEverFinished;
	}

	/**
	 * 
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setOutletSettingEverFinished(Boolean value) {
		this.outletSettingEverFinished = value;
	}

	/**
	 * 
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isQueryOutletSettingFinished() {
		return queryOutletSettingFinished;
	}

	/**
	 * 
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setQueryOutletSettingFinished(Boolean value) {
		this.queryOutletSettingFinished = value;
	}

	/**
	 * 
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isSetupOutletSettingFinished() {
		return setupOutletSettingFinished;
	}

	/**
	 * 
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSetupOutletSettingFinished(Boolean value) {
		this.setupOutletSettingFinished = value;
	}

	/**
	 * 
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isSetupOutletSettingOk() {
		return setupOutletSettingOk;
	}

	/**
	 * 
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSetupOutletSettingOk(Boolean value) {
		this.setupOutletSettingOk = value;
	}

	/**
	 * Gets the value of the masterDevicesDesc property.
	 * 
	 */
	public List<MasterDeviceDesc> getMasterDevicesDesc() {
		// Returns the live list. Adding or removing entries changes what this object marshals.
		return this.masterDevicesDesc;
	}

	/**
	 * Method, set masterDevicesDesc.
	 * 
	 * @param masterDevicesDesc
	 *            the masterDevicesDesc to set
	 */
	public void setMasterDevicesDesc(List<MasterDeviceDesc> masterDevicesDesc) {
		// Keeps the given reference rather than a copy, so later changes to the caller's list show
		// up here. Passing null makes the getter return null.
		this.masterDevicesDesc = masterDevicesDesc;
	}
}
