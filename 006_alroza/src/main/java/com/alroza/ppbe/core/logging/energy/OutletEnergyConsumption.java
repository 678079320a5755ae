/*
 * Maps one row of the OUTLET_ENERGY_CONSUMPTIONS table through ORMLite, recording a load value for
 * a device and outlet pair at a given time. The id is generated on insert, and every other column
 * is declared non-null. EnergyConsumptionStore uses DEVICE_ID_COLUMN, OUTLET_ID_COLUMN and
 * TIME_COLUMN to filter rows by device, outlet and period.
 */
package com.alroza.ppbe.core.logging.energy;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * used to record the outlet energy usage
 */
@DatabaseTable( tableName = "OUTLET_ENERGY_CONSUMPTIONS" )
public class OutletEnergyConsumption 
{
	public static final String TIME_COLUMN = "TIME";
	
	public static final String LOAD_COLUMN = "LOAD";
	
	public static final String DEVICE_ID_COLUMN = "DEVICE_ID";
	
	public static final String OUTLET_ID_COLUMN = "OUTLET_ID";
	
	public static final String ID_COLUMN = "ID";
	
	@DatabaseField( columnName = ID_COLUMN, generatedId = true )
	private int id;
	
	@DatabaseField( columnName = TIME_COLUMN, canBeNull = false )
	private Date time;
	
	@DatabaseField( columnName =  LOAD_COLUMN, canBeNull = false )
	private long loadWh;
	
	@DatabaseField( columnName = DEVICE_ID_COLUMN, canBeNull = false )
	private int deviceId;
	
	@DatabaseField( columnName = OUTLET_ID_COLUMN, canBeNull = false )
	private int outletId;

	/**
	 * ORMLite uses this no-argument constructor to create objects from query results.
	 */
	OutletEnergyConsumption()
	{
	}
	
	public int getId() {
		return id;
	}

	public Date getTime() {
		return time;
	}

	public long getLoadWh() {
		return loadWh;
	}

	public int getDeviceId() {
		return deviceId;
	}
	
	public int getOutletId() {
		return outletId;
	}
	
	public void setTime(Date time) {
		this.time = time;
	}

	public void setLoadWh(long load) {
		this.loadWh = load;
	}

	/**
	 * Stores its argument, named nodeId, as the device id.
	 */
	public void setDeviceId(int nodeId) {
		this.deviceId = nodeId;
	}
	
	public void setOutletId(int outletId) {
		this.outletId = outletId;
	}
	
}
