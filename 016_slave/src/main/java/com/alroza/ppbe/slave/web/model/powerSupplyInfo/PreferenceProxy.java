/*
 * Loads the master, slave and slave parallel devices of one power supply once, at construction. It
 * then answers questions about their system type, connect type and availability from those rows.
 * Each getter reads the stored row, so results reflect the database at construction time.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

public class PreferenceProxy {
	private DbDeviceService dbDeviceService;
	
	public PreferenceProxy(int powerSupplyId) {
		// The DbDeviceService bean is fetched through SpringUtilClient rather than injected.
		dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
		// device roles: 1 master, 2 slave, 3 slave parallel
		masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 1);
		slaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 2);
		slaveParallelDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 3);		
	}
	
	/**
	 * Java runs these null initializers before the constructor body, so the lookups done in the
	 * constructor are not overwritten.
	 */
	DbDevice masterDevice =  null;
	DbDevice slaveDevice = null;
	DbDevice slaveParallelDevice = null;

	public final String DEFAULT_PASSWORD = "*****";
	
	public int getMasterDeviceType() {
		return masterDevice.getPowerSystemType();
	}
	
	public int getSlaveDeviceType() {
		return slaveDevice.getPowerSystemType();
	}
	
	public int getSlaveParallelDeviceType() {
		return slaveParallelDevice.getPowerSystemType();
	}
	
	public int getMasterDeviceConnectType() {		
		return masterDevice.getConnectType();
	}		
	
	public int getSlaveDeviceConnectType() {
		return slaveDevice.getConnectType();
	}		
	
	public int getSlaveParallelDeviceConnectType() {
		return slaveParallelDevice.getConnectType();
	}	
	
	/**
	 * Reports the role 2 device's availability flag as loaded, without checking its connect type.
	 */
	public boolean isConnectSlaveUps() {		
		return slaveDevice.isAvailable();
	}
	
	public boolean isConnectSlaveParallelUps() {		
		return slaveParallelDevice.isAvailable();
	}
}
