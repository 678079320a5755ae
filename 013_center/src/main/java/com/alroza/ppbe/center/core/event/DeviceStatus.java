package com.alroza.ppbe.center.core.event;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;

import java.util.ArrayList;

/**
 * Keeps device status and its time
 * 
 */
public class DeviceStatus {

	private DbDevice device = null;
	private long time = 0L;
	private Integer bankId = null;
	/**
	 * primaryLabels is null unless set through the label constructor or its setter;
	 * secondaryLabels starts empty unless that constructor is given null.
	 */
	private ArrayList<String> primaryLabels = null;
	private ArrayList<String> secondaryLabels = null;

	/**
	 * Constructor
	 * 
	 * @param dbDevice
	 */
	public DeviceStatus(DbDevice dbDevice) {
		device = dbDevice;
		// Time is in epoch milliseconds, stamped at construction unless a constructor takes it.
		time = System.currentTimeMillis();
		secondaryLabels = new ArrayList<>();
	}

	/**
	 * Constructor
	 * @param dbDevice
	 * @param bankId
	 */
	public DeviceStatus(DbDevice dbDevice, Integer bankId) {
		device = dbDevice;
		this.bankId = bankId;
		time = System.currentTimeMillis();
		secondaryLabels = new ArrayList<>();
	}

	/**
	 * Constructor
	 * @param dbDevice
	 * @param bankId
	 * @param time
	 */
	public DeviceStatus(DbDevice dbDevice, Integer bankId, long time) {
		device = dbDevice;
		this.bankId = bankId;
		this.time = time;
		secondaryLabels = new ArrayList<>();
	}
	
	/**
	 * Constructor
	 * 
	 * @param dbDevice
	 * @param time
	 */
	
	public DeviceStatus(DbDevice dbDevice,long time) {
		device = dbDevice;
		this.time = time;
		secondaryLabels = new ArrayList<>();
	}

	/**
	 * Constructor
	 * 
	 * @param dbDevice
	 * @param primaryLabels
	 * @param secondaryLabels
	 */
	public DeviceStatus(DbDevice dbDevice, ArrayList<String> primaryLabels, ArrayList<String> secondaryLabels) {
		device = dbDevice;
		time = System.currentTimeMillis();
		// Both lists are stored by reference, not copied, so the caller's later changes show here.
		this.primaryLabels = primaryLabels;
		this.secondaryLabels = secondaryLabels;
	}

	/**
	 * @return the dbDevice
	 */
	public DbDevice getDevice() {
		return device;
	}

	/**
	 * @param dbDevice
	 *            the dbDevice to set
	 */
	public void setDevice(DbDevice dbDevice) {
		this.device = dbDevice;
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * @param bankId the bankId to set
	 */
	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}

	/**
	 * @return the bankId
	 */
	public Integer getBankId() {
		return bankId;
	}

	/**
	 * @return the primaryLabels
	 */
	public ArrayList<String> getPrimaryLabels() {
		// Returns the held list itself, or null when none was set.
		return primaryLabels;
	}

	/**
	 * @param primaryLabels the primaryLabels to set
	 */
	public void setPrimaryLabels(ArrayList<String> primaryLabels) {
		this.primaryLabels = primaryLabels;
	}

	/**
	 * @return the secondaryLabels
	 */
	public ArrayList<String> getSecondaryLabels() {
		return secondaryLabels;
	}
	
	/**
	 * @param secondaryLabels
	 *            the secondaryLabels to set
	 */
	public void setSecondaryLabels(ArrayList<String> secondaryLabels) {
		this.secondaryLabels = secondaryLabels;
	}

}
