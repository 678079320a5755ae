/*
 * Maps one row of the ENERGY_CONSUMPTIONS table through ORMLite: a node id, a time and a load
 * value, plus an id the database generates on insert. The column name constants are shared with
 * EnergyConsumptionStore, which uses them to filter rows by node and time.
 */
package com.alroza.ppbe.core.logging.energy;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * entry class
 * a line at specific time for specific node(node_id)
 */
@DatabaseTable( tableName = "ENERGY_CONSUMPTIONS" )
public class EnergyConsumption
{
	
	public static final String TIME_COLUMN = "TIME";
	
	public static final String LOAD_COLUMN = "LOAD";
	
	public static final String NODE_ID_COLUMN = "NODE_ID";
	
	public static final String ID_COLUMN = "d";
	
	@DatabaseField( columnName = ID_COLUMN, generatedId = true )
	private int id;
	
	@DatabaseField( columnName = TIME_COLUMN, canBeNull = false )
	private Date time;
	
	@DatabaseField( columnName =  LOAD_COLUMN, canBeNull = false )
	private long loadWh;
	
	@DatabaseField( columnName = NODE_ID_COLUMN, canBeNull = false )
	private int nodeId;

	/**
	 * ORMLite builds objects from query results through this no-argument constructor. The store
	 * fills new rows with the setters.
	 */
	EnergyConsumption()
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

	public int getNodeId() {
		return nodeId;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setLoadWh(long load) {
		this.loadWh = load;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}
}
