/*
 * ORMLite maps each instance to one row of ENERGY_CONSUMPTIONS: a load reading for one node at one
 * time, keyed by a database-generated column "d". EnergyDao sets the node id and load, stamps the
 * time truncated to the hour, and stores the row. Its queries filter on the literal column names
 * "NODE_ID" and "TIME", so these must stay equal to the constants here.
 */
package com.alroza.ppbe.core.logging.database.energy;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable( tableName = "ENERGY_CONSUMPTIONS" )
public class EnergyConsumption {
	public static final String TIME_COLUMN = "TIME";
	public static final String LOAD_COLUMN = "LOAD";
	public static final String NODE_ID_COLUMN = "NODE_ID";
	public static final String ID_COLUMN = "d";

	@DatabaseField(columnName = ID_COLUMN, generatedId = true)
	private int recordId;

	@DatabaseField(columnName = TIME_COLUMN, canBeNull = false)
	private Date time;
	
	/**
	 * Stored as a long. EnergyDao adds these values into long totals.
	 */
	@DatabaseField(columnName = LOAD_COLUMN, canBeNull = false)
	private long load;

	@DatabaseField(columnName = NODE_ID_COLUMN, canBeNull = false)
	private int nodeId;
	
	/**
	 * ORMLite uses this no-argument constructor to build rows. Being package-private, it limits
	 * direct construction to this package, such as EnergyDao.
	 */
	EnergyConsumption() {
	}

	public int getRecordId() {
		return recordId;
	}

	public Date getTime() {
		return time;
	}
	
	public long getLoad() {
		return load;
	}
	
	public int getNodeId() {
		return this.nodeId;
	}
	
	public void setTime( Date time ) {
		this.time = time;
	}
	
	public void setLoad( long load ) {
		this.load = load;
	}
	
	public void setNodeId( int nodeId ) {
		this.nodeId = nodeId;
	}
	
	
	
}
