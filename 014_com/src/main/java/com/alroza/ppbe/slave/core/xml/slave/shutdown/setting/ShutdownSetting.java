package com.alroza.ppbe.slave.core.xml.slave.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ShutdownSetting complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShutdownSetting", propOrder = {})
@XmlRootElement(name = "shutdownSetting")
public class ShutdownSetting
{

	// Fields are bound directly and are all boxed, so any element absent from the XML leaves its
	// field null. With FIELD access, the Boolean-returning is-getters do not affect binding.
	protected Boolean syncMode;
	protected String powerSystemType;
	protected Integer outletId;
	protected Boolean outletSettingEverFinished;
	protected Boolean queryOutletSettingFinished;
	protected Boolean setupOutletSettingFinished;
	protected Boolean setupOutletSettingOk;
	protected Boolean shutdownTimeDifferent;
	// needLock is the only field whose getter turns null into false. The other getters return null
	// unchanged, so callers that unbox them must check for null first.
	protected Boolean needLock;

	// an unset value counts as false
	public Boolean isNeedLock() {
		// The conditional has type boolean, so needLock is unboxed only after the null check. The
		// result is boxed again and is never null.
		return needLock==null?false:needLock;
	}
	
	public void setNeedLock(Boolean lock) {
		// null is accepted and stored, and it reads back as false through isNeedLock.
		needLock = lock;
	}
	/**
	 * Gets the value of the syncMode property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isSyncMode()
	{
		return syncMode;
	}

	/**
	 * Sets the value of the syncMode property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSyncMode(Boolean value)
	{
		this.syncMode = value;
	}

	/**
	 * Gets the value of the powerSystemType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPowerSystemType()
	{
		return powerSystemType;
	}

	/**
	 * Sets the value of the powerSystemType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPowerSystemType(String value)
	{
		this.powerSystemType = value;
	}

	/**
	 * Gets the value of the outletId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getOutletId()
	{
		return outletId;
	}

	/**
	 * Sets the value of the outletId property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setOutletId(Integer value)
	{
		this.outletId = value;
	}

	/**
	 * Gets the value of the outletSettingEverFinished property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isOutletSettingEverFinished()
	{
		return outletSettingEverFinished;
	}

	/**
	 * Sets the value of the outletSettingEverFinished property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setOutletSettingEverFinished(Boolean value)
	{
		this.outletSettingEverFinished = value;
	}

	/**
	 * Gets the value of the queryOutletSettingFinished property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isQueryOutletSettingFinished()
	{
		return queryOutletSettingFinished;
	}

	/**
	 * Sets the value of the queryOutletSettingFinished property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setQueryOutletSettingFinished(Boolean value)
	{
		this.queryOutletSettingFinished = value;
	}

	/**
	 * Gets the value of the setupOutletSettingFinished property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isSetupOutletSettingFinished()
	{
		return setupOutletSettingFinished;
	}

	/**
	 * Sets the value of the setupOutletSettingFinished property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSetupOutletSettingFinished(Boolean value)
	{
		this.setupOutletSettingFinished = value;
	}

	/**
	 * Gets the value of the setupOutletSettingOk property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isSetupOutletSettingOk()
	{
		return setupOutletSettingOk;
	}

	/**
	 * Sets the value of the setupOutletSettingOk property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSetupOutletSettingOk(Boolean value)
	{
		this.setupOutletSettingOk = value;
	}

	/**
	 * Gets the value of the shutdownTimeDifferent property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isShutdownTimeDifferent()
	{
		return shutdownTimeDifferent;
	}

	/**
	 * Sets the value of the shutdownTimeDifferent property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setShutdownTimeDifferent(Boolean value)
	{
		this.shutdownTimeDifferent = value;
	}

}
