package com.alroza.ppbe.core.logging.energy;

import com.alroza.ppbe.core.logging.ConnectionConfig;
import com.alroza.utility.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * stores and queries:
 * 		1)  	energy usage for nodes
 * 		2)	outlet energy usage for devices
 */
public class EnergyConsumptionStore {

	/**
	 * Period codes for the period queries. NONE, or any other value, leaves the range end equal to
	 * its start.
	 */
	public static final int NONE = 0;
	static final int DAY = 1;
	static final int MONTH = 2;
	static final int YEAR = 3;
	static final int DECADE = 4;
	
	ConnectionSource connectionSource = null;
	private Dao<EnergyConsumption, Integer> energyDao;
	private Dao<OutletEnergyConsumption, Integer> outletEnergyDao;
	
	/**
	 * creates table if not exist
	 * @param connectionConfig	 - jdbc connection configurations
	 */
	private EnergyConsumptionStore( ConnectionConfig connectionConfig )
	{
		try
		{
			connectionSource = new JdbcConnectionSource( "jdbc:derby:" + connectionConfig.url() );

			//create the dao layer for ENERGY_CONSUMPTIONS table
			energyDao = DaoManager.createDao( connectionSource, EnergyConsumption.class );
			//create dao layer for OUTLET_ENERGY_CONSUMPTIONS table
			outletEnergyDao = DaoManager.createDao( connectionSource, OutletEnergyConsumption.class );
			
			restore();
		}
		catch( SQLException e )
		{
			Logger.println(4, e.getMessage());
		}
		catch( Exception e )
		{
			Logger.println( 4, e.getMessage() );
		}
	}

	/**
	 * create tables if they don't exist:
	 * 1) ENERGY_CONSUMPTIONS
	 * 2) OUTLET_ENERGY_CONSUMPTIONS
	 */
	private synchronized void restore()
	{
		try
		{
			//check if the table ENERGY_CONSUMPTIONS exists
			if( !energyDao.isTableExists() )
				TableUtils.createTableIfNotExists( connectionSource, EnergyConsumption.class );
			//check if the table OUTLET_ENERGY_CONSUMPTIONS exists
			if( !outletEnergyDao.isTableExists() )
				TableUtils.createTableIfNotExists( connectionSource, OutletEnergyConsumption.class );
		}
		catch( Exception e )
		{
			Logger.println( e );
		}
	}

	/**
	 * inserts an entry to ENERGY_CONSUMPTIONS table
	 * @param nodeId			- the node id
	 * @param load				- current load
	 */
	public synchronized void recordNodeLoad( int nodeId, long load )
	{
		EnergyConsumption energyConsumption;
		try
		{
			energyConsumption = new EnergyConsumption();
			energyConsumption.setNodeId(nodeId);
			energyConsumption.setLoadWh( load );
			// Truncation uses the default time zone. For example, 14:37:12.345 is stored as
			// 14:00:00.000.
			Calendar cal = Calendar.getInstance();
			cal.set( Calendar.MILLISECOND, 0 );
			cal.set( Calendar.SECOND, 0 );
			cal.set( Calendar.MINUTE, 0 );
			energyConsumption.setTime( cal.getTime() );

			energyDao.create( energyConsumption );
		}
		catch( SQLException e )
		{
			Logger.println( e );
		}
	}

	/**
	 * inserts an entry to OUTLET_ENERGY_CONSUMPTIONS table
	 * @param deviceId 			- the device id
	 * @param outletId			- the outlet id
	 * @param load				- current load
	 */
	public synchronized void recordOutletLoad( int deviceId, int outletId, long load )
	{
		OutletEnergyConsumption outletEnergyConsumption;
		try
		{
			outletEnergyConsumption = new OutletEnergyConsumption();
			outletEnergyConsumption.setDeviceId(deviceId);
			outletEnergyConsumption.setOutletId(outletId);
			outletEnergyConsumption.setLoadWh( load );
			Calendar cal = Calendar.getInstance();
			cal.set( Calendar.MILLISECOND, 0 );
			cal.set( Calendar.SECOND, 0 );
			cal.set( Calendar.MINUTE, 0 );
			outletEnergyConsumption.setTime( cal.getTime() );

			outletEnergyDao.create( outletEnergyConsumption );
		}
		catch( SQLException e )
		{
			Logger.println( e );
		}
	}
	
	/**
	 * get all records from table ENERGY_CONSUMPTIONS
	 * @return 		- all records from ENERGY_CONSUMPTIONS
	 */
	public synchronized List<EnergyConsumption> getAll()
	{
		List<EnergyConsumption> energyConsumptions = null;
		try
		{
			// Errors return an empty list rather than null, so callers can iterate safely.
			energyConsumptions = energyDao.queryForAll();
		}
		catch( SQLException e )
		{
			energyConsumptions = new ArrayList<EnergyConsumption>();
			Logger.println( e );
		}
		
		return energyConsumptions;
	}

	/**
	 * get the node records from table ENERGY_CONSUMPTIONS
	 * @param nodeId			- node Id
	 * @return 					- all the node records for specific node from ENERGY_CONSUMPTIONS
	 */
	public synchronized List<EnergyConsumption> findByNodeId( int nodeId )
	{
		List<EnergyConsumption> energyConsumptions = null;
		QueryBuilder<EnergyConsumption, Integer> queryBuilder = energyDao.queryBuilder();
		try
		{
			queryBuilder.where().eq(EnergyConsumption.NODE_ID_COLUMN, nodeId);
			PreparedQuery<EnergyConsumption> query = queryBuilder.prepare();
			energyConsumptions = energyDao.query(query);
		}
		catch( SQLException e )
		{
			energyConsumptions = new ArrayList<EnergyConsumption>();
			Logger.println( e );
		}
		
		return energyConsumptions;
	}
	
	/**
	 * get the outlet records from table OUTLET_ENERGY_CONSUMPTIONS
	 * @param deviceId			- the device id to match
	 * @param outletId			- the outlet id to match
	 * @return 					- all the outlet records for specific outlet from OUTLET_ENERGY_CONSUMPTIONS
	 */
	public synchronized List<OutletEnergyConsumption> findByDeviceAndOutlet( int deviceId, int outletId )
	{
		List<OutletEnergyConsumption> energyConsumptions = null;
		QueryBuilder<OutletEnergyConsumption, Integer> queryBuilder = outletEnergyDao.queryBuilder();
		try
		{
			queryBuilder.where().eq(OutletEnergyConsumption.DEVICE_ID_COLUMN, deviceId).and().eq(OutletEnergyConsumption.OUTLET_ID_COLUMN, outletId);
			PreparedQuery<OutletEnergyConsumption> query = queryBuilder.prepare();
			energyConsumptions = outletEnergyDao.query(query);
		}
		catch( SQLException e )
		{
			energyConsumptions = new ArrayList<OutletEnergyConsumption>();
			Logger.println( e );
		}
		
		return energyConsumptions;
	}

	/**
	 * get the records for specific node captured during a specific period of time
	 * @param nodeId				- node id
	 * @param period				- period type (DAY, MONTH, YEAR or DECADE)
	 * @param date					- start of the period
	 * @return 						- the records for specific node captured during a specific period of time
	 */
	public synchronized List<EnergyConsumption> findByNodeInPeriod( int nodeId, int period, Date date )
	{
		List<EnergyConsumption> energyConsumptions = null;
		Calendar nodeDateStart = Calendar.getInstance();
		Calendar nodeDateEnd = Calendar.getInstance();
		nodeDateStart.setTime( date );
		nodeDateEnd.setTime( date );
		
		// DECADE falls through into NONE, which only breaks, so the ten-year end is kept.
		switch( period )
		{
			case DAY:
				nodeDateEnd.add( Calendar.DAY_OF_MONTH, 1 );
				break;
			case MONTH:
				nodeDateEnd.add( Calendar.MONTH, 1 );
				break;
			case YEAR:
				nodeDateEnd.add( Calendar.YEAR, 1 );
				break;
			case DECADE:
				nodeDateEnd.add( Calendar.YEAR, 10 );
			case NONE:break;
		}
		
		QueryBuilder<EnergyConsumption, Integer> queryBuilder = energyDao.queryBuilder();
		try
		{
			// BETWEEN includes both ends, so the end is moved back one millisecond. A DAY query from
			// midnight therefore does not match a row stamped at the following midnight.
			if( nodeDateEnd.after( nodeDateStart ) )
				nodeDateEnd.add( Calendar.MILLISECOND, -1 );
			queryBuilder.where().eq(EnergyConsumption.NODE_ID_COLUMN, nodeId).and().between(EnergyConsumption.TIME_COLUMN, nodeDateStart.getTime(), nodeDateEnd.getTime());
			PreparedQuery<EnergyConsumption> query = queryBuilder.prepare();			
			energyConsumptions = energyDao.query( query );
		}
		catch( SQLException e ) 
		{
			// On failure this returns null, not an empty list.
			Logger.println( e );
		}
		return energyConsumptions;
	}

	/**
	 * get the records for specific outlet captured during a specific period of time
	 * @param deviceId				- device id
	 * @param outletId				- outlet id
	 * @param period				- period type (DAY, MONTH, YEAR or DECADE)
	 * @param date					- start of the period
	 * @return 						- the records for specific outlet captured during a specific period of time
	 */
	public synchronized List<OutletEnergyConsumption> findByOutletInPeriod( int deviceId, int outletId, int period, Date date )
	{
		List<OutletEnergyConsumption> energyConsumptions = null;
		Calendar nodeDateStart = Calendar.getInstance();
		Calendar nodeDateEnd = Calendar.getInstance();
		nodeDateStart.setTime( date );
		nodeDateEnd.setTime( date );
		
		switch( period )
		{
			case DAY:
				nodeDateEnd.add( Calendar.DAY_OF_MONTH, 1 );
				break;
			case MONTH:
				nodeDateEnd.add( Calendar.MONTH, 1 );
				break;
			case YEAR:
				nodeDateEnd.add( Calendar.YEAR, 1 );
				break;
			case DECADE:
				nodeDateEnd.add( Calendar.YEAR, 10 );
			case NONE:break;
		}
		
		QueryBuilder<OutletEnergyConsumption, Integer> queryBuilder = outletEnergyDao.queryBuilder();
		try
		{
			// BETWEEN includes both ends, so the end is moved back one millisecond.
			if( nodeDateEnd.after( nodeDateStart ) )
				nodeDateEnd.add( Calendar.MILLISECOND, -1 );
			queryBuilder.where().eq( OutletEnergyConsumption.DEVICE_ID_COLUMN, deviceId).and().eq( OutletEnergyConsumption.OUTLET_ID_COLUMN, outletId ).and().between(OutletEnergyConsumption.TIME_COLUMN, nodeDateStart.getTime(), nodeDateEnd.getTime());
			PreparedQuery<OutletEnergyConsumption> query = queryBuilder.prepare();			
			energyConsumptions = outletEnergyDao.query( query );
		}
		catch( SQLException e ) 
		{
			Logger.println( e );
		}
		return energyConsumptions;
	}

	/**
	 * get the earliest time from table ENERGY_CONSUMPTIONS
	 * @param time				- the initial upper bound
	 * @return 						- the earliest time found
	 */
	public synchronized long getEarliestTime( long time )
	{
		List<EnergyConsumption> energyConsumptions = getAll();
		
		long earliestTime = time;
		for( EnergyConsumption energyConsumption : energyConsumptions )
		{
			if( energyConsumption.getTime().getTime() < earliestTime )
				earliestTime = energyConsumption.getTime().getTime();
		}
		
		return earliestTime;
	}
	
	/**
	 * Matching rows are read first and then deleted as a list, all under the store lock.
	 */
	public synchronized void deleteByNodeId( int nodeId )
	{
		try
		{
			QueryBuilder<EnergyConsumption, Integer> qb = energyDao.queryBuilder();
			Where<EnergyConsumption, Integer> where = qb.where();
			where.eq( EnergyConsumption.NODE_ID_COLUMN, nodeId );
			PreparedQuery<EnergyConsumption> query = qb.prepare();
			List<EnergyConsumption> energyConsumptionToDelete = energyDao.query( query );
			
			energyDao.delete( energyConsumptionToDelete );
		}
		catch( SQLException e )
		{
			Logger.println( e );
		}
	}
	
	/**
	 * Sums every row of every node.
	 */
	public synchronized long getTotalLoad()
	{
		List<EnergyConsumption> entries = getAll();
		long totalLoad = 0;
		
		for( EnergyConsumption e : entries )
			totalLoad += e.getLoadWh();
		
		return totalLoad;
	}
	
	/**
	 * Sums all nodes, with no node filter. Returns 0 when the query fails.
	 */
	public synchronized long getLoadInPeriod( int period, Date date )
	{
		List<EnergyConsumption> entries = null;
		long load = 0L;
		
		QueryBuilder<EnergyConsumption, Integer> queryBuilder = energyDao.queryBuilder();
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		start.setTime( date );
		// end starts from date; MONTH, YEAR and DECADE reset it to the adjusted start before
		// adding their span.
		end.setTime( start.getTime() );
		
		switch( period )
		{
			case DAY:
				end.add( Calendar.DAY_OF_MONTH, 1 );
				break;
			case MONTH:
				start.set( Calendar.DAY_OF_MONTH, 1 );
				end.setTime( start.getTime() );
				end.add( Calendar.MONTH, 1 );
				break;
			case YEAR:
				start.set( Calendar.DAY_OF_MONTH, 1 );
				start.set( Calendar.MONTH, Calendar.JANUARY );
				end.setTime( start.getTime() );
				end.add( Calendar.YEAR, 1 );
				break;
			case DECADE:
				start.set( Calendar.DAY_OF_MONTH, 1 );
				start.set( Calendar.MONTH, Calendar.JANUARY );
				end.setTime( start.getTime() );
				end.add( Calendar.YEAR, 10 );
			default:break;
		}

		try
		{
			// BETWEEN includes both ends, so the end is moved back one millisecond.
			if( end.after( start ) )
				end.add( Calendar.MILLISECOND, -1 );
			queryBuilder.where().between(EnergyConsumption.TIME_COLUMN, start.getTime(), end.getTime());
			PreparedQuery<EnergyConsumption> preparedQuery = queryBuilder.prepare();
			entries = energyDao.query( preparedQuery );
		} 
		catch( SQLException e )
		{
			Logger.println( e );
		}

		if( entries == null )
			return 0L;
		
		for( EnergyConsumption entry : entries )
			load += entry.getLoadWh();
	
		return load;	
	}
	
	public synchronized long getNodeLoad( int nodeId, int period, Date date )
	{
		return sumNodeLoad( nodeId, period, date );
	}
	
	public synchronized long sumNodeLoad( int nodeId, int period, Date date )
	{
		List<EnergyConsumption> entries = findByNodeInPeriod( nodeId, period, date );
		long totalLoad = 0L;
		if( entries == null )
			return 0L;
		
		for( EnergyConsumption e : entries )
			totalLoad += e.getLoadWh();
		
		return totalLoad;
	}
	
	/**
	 * Uses integer division, so the result truncates. For example, 100 Wh over a DAY gives 100 /
	 * 24 = 4. period must be DAY, MONTH, YEAR or DECADE, because getPeriodCount returns 0 for
	 * anything else.
	 */
	public synchronized long getNodeAverageLoad( int nodeId, int period, Date date )
	{
		long nodeLoad = sumNodeLoad( nodeId, period, date );
		int periodCount = getPeriodCount( period, date );
		return nodeLoad / periodCount;
	}
	
	public synchronized long getOutletLoad( int deviceId, int outletId, int period, Date date )
	{
		return sumOutletLoad( deviceId, outletId, period, date );
	}
	
	public synchronized long sumOutletLoad( int deviceId, int outletId, int period, Date date )
	{
		List<OutletEnergyConsumption> entries = findByOutletInPeriod( deviceId, outletId, period, date );
		long totalLoad = 0L;
		if( entries == null )
			return 0L;
		
		for( OutletEnergyConsumption e : entries )
			totalLoad += e.getLoadWh();
		
		return totalLoad;
	}
	
	public synchronized long getOutletAverageLoad( int deviceId, int outletId, int period, Date date )
	{
		long outletLoad = sumOutletLoad( deviceId, outletId, period, date );
		int periodCount = getPeriodCount( period, date );
		return outletLoad / periodCount;
	}
	
	/**
	 * Gives the number of sub-periods used as the divisor for averages.
	 */
	private int getPeriodCount( int period, Date date )
	{
		int periodCount = 0;
		switch( period )
		{
			case DAY: //hours in a day
				periodCount = 24;
				break;
			case MONTH: //days in a month
				Calendar cal = Calendar.getInstance();
				cal.setTime( date );
				// Counts the actual days in the month of date. February 2024 gives 29.
				periodCount = cal.getActualMaximum( Calendar.DAY_OF_MONTH );
				break;
			case YEAR: //months in a year
				periodCount = 12;
				break;
			case DECADE: //years in a decade
				periodCount = 10;
				break;
			// NONE and unknown periods give 0.
			case NONE:
			default:
				break;
		}
		
		return periodCount;
	}
	
	private static EnergyConsumptionStore instance = null;
	/**
	 * connectionConfig is used only on the first call. Later calls return the existing store and
	 * ignore their argument.
	 */
	public static synchronized EnergyConsumptionStore getInstance( ConnectionConfig connectionConfig )
	{
		if( instance == null )
			instance = new EnergyConsumptionStore( connectionConfig );
		return instance;
	}
}
