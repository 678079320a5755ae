/*
 * Stores and sums per-node energy load readings through an ORMLite Dao over a Derby JDBC
 * connection. The constructor opens the connection named by the config prefix. ensureTable creates
 * the table if needed, and addRecord stores readings stamped to the current hour. The query
 * methods select rows by node, by time window or both, then return them or sum or average their
 * loads. Every public method is synchronized on the instance, and getPeriodTotal and
 * getPeriodAverage re-enter through findByPeriod. SQL errors are logged or printed and turned into
 * empty lists or zero totals instead of being thrown.
 */
package com.alroza.ppbe.core.logging.database.energy;

import com.alroza.ppbe.core.logging.LogConfig;
import com.alroza.utility.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EnergyDao {

	/**
	 * Period codes read by findByPeriod, getTotalLoadInPeriod and getPeriodAverage. In the two
	 * query methods, any other value matches no case, so no WHERE clause is added.
	 */
	static final int PERIOD_DAY = 1;
	static final int PERIOD_MONTH = 2;
	static final int PERIOD_YEAR = 3;
	static final int PERIOD_DECADE = 4;

	ConnectionSource connectionSource = null;

	private Dao<EnergyConsumption, Integer> dao;

	public EnergyDao(LogConfig config) {
		try {
			// The URL is "jdbc:derby:" followed by the prefix, so the prefix names the Derby
			// database. Both exception branches log at level 4 and let the constructor return
			// normally.
			connectionSource = new JdbcConnectionSource("jdbc:derby:" + config.getPrefix());
			dao = DaoManager.createDao(connectionSource, EnergyConsumption.class);
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} catch (Exception e) {
			Logger.println(4, e.getMessage());
		}
	}

	/**
	 * Should run before the first write. A table that already exists is left untouched.
	 */
	public synchronized void ensureTable() {
		try {
			if (!dao.isTableExists()) {
				TableUtils.createTableIfNotExists(connectionSource, EnergyConsumption.class);
			}
		} catch (Exception ex) {
			Logger.println(ex);
		}
	}

	public synchronized void addRecord(int nodeId, long load) {
		try {
			EnergyConsumption EnergyConsumption = new EnergyConsumption();
			EnergyConsumption.setNodeId(nodeId);
			EnergyConsumption.setLoad(load);
			// Truncates the current time in the default time zone to the start of its hour, so a
			// reading taken at 14:37:12.345 is stored as 14:00:00.000. Several readings in the
			// same hour still become separate rows, because the key is generated.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MINUTE, 0);
			EnergyConsumption.setTime(cal.getTime());
			dao.create(EnergyConsumption);
		} catch (SQLException ex) {
			Logger.println(ex);
		}
	}

	public synchronized List<EnergyConsumption> getAll() {
		List<EnergyConsumption> EnergyList = null;
		try {
			// On a SQL error, an empty list is returned in place of the exception.
			EnergyList = dao.queryForAll();
		} catch (SQLException e) {
			EnergyList = new ArrayList<EnergyConsumption>();
			Logger.println(e);
		}

		return EnergyList;
	}

	public synchronized List<EnergyConsumption> findByNodeId(int nodeId) {
		List<EnergyConsumption> EnergyList = null;

		QueryBuilder<EnergyConsumption, Integer> queryBuilder = dao.queryBuilder();
		try {
			Where<EnergyConsumption, Integer> where = queryBuilder.where();
			where.eq("NODE_ID", nodeId);
			EnergyList = dao.query(queryBuilder.prepare());
		} catch (SQLException e) {
			EnergyList = new ArrayList<EnergyConsumption>();
			Logger.println(e);
		}

		return EnergyList;
	}

	/**
	 * The window starts at currentTime exactly as given, with no truncation. For a DAY from 15:30,
	 * it runs to 15:30 on the next day. between compiles to SQL BETWEEN, which includes both ends,
	 * so a row stamped exactly at the end counts too.
	 */
	public synchronized List<EnergyConsumption> findByPeriod(int nodeId, int period, Date currentTime) {
		List<EnergyConsumption> EnergyList = null;
		QueryBuilder<EnergyConsumption,Integer> qb = dao.queryBuilder();
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();

		try {
			switch (period) {
			case PERIOD_DAY:
				cal1.setTime(currentTime);
				cal2.setTime(currentTime);
				cal2.add(Calendar.DATE, 1);
				qb.where().eq("NODE_ID", nodeId).and().between("TIME", cal1.getTime(), cal2.getTime());
				break;
			case PERIOD_MONTH:
				cal1.setTime(currentTime);
				cal2.setTime(currentTime);
				cal2.add(Calendar.MONTH, 1);
	
				qb.where().eq("NODE_ID", nodeId).and().between("TIME", cal1.getTime(), cal2.getTime());
				break;
			case PERIOD_YEAR:
				cal1.setTime(currentTime);
				cal2.setTime(currentTime);
				cal2.add(Calendar.YEAR, 1);
	
				qb.where().eq("NODE_ID", nodeId).and().between("TIME", cal1.getTime(), cal2.getTime());
				break;
			case PERIOD_DECADE:
				cal1.setTime(currentTime);
				cal2.setTime(currentTime);
				cal2.add(Calendar.YEAR, 10);
				qb.where().eq("NODE_ID", nodeId).and().between("TIME", cal1.getTime(), cal2.getTime());
				break;
			}
			EnergyList = dao.query(qb.prepare());
			
		} catch (SQLException e) {
			EnergyList = new ArrayList<EnergyConsumption>();
			// Unlike the other methods, this one reports errors with printStackTrace, not Logger.
			e.printStackTrace();
		}
		return EnergyList;
	}

	public synchronized void deleteByNodeId(int nodeId) {
		try {
			QueryBuilder<EnergyConsumption, Integer> qb = dao.queryBuilder();
			qb.where().eq("NODE_ID", nodeId);
			// Loads the matching rows first, then deletes them as one collection.
			List<EnergyConsumption> list = dao.query(qb.prepare());
			dao.delete(list);
		} catch (SQLException ex) {
			Logger.println(ex);
		}
	}

	/**
	 * Covers every node and all stored time, reading the whole table through getAll.
	 */
	public synchronized long getTotalLoad() {
		long totalLoad = 0;
		List<EnergyConsumption> EnergyConsumptionList = getAll();
		for (EnergyConsumption EnergyConsumption : EnergyConsumptionList) {
			totalLoad += EnergyConsumption.getLoad();
		}
		return totalLoad;
	}

	/**
	 * Get total load of all nodes on the given period. A day period starts at
	 * the beginning of the given day, a month period at the first day of its
	 * month, a year or decade period at the first day of its year.
	 */
	public synchronized long getTotalLoadInPeriod(int period, Date currentTime) {
		long totalLoad = 0;
		QueryBuilder<EnergyConsumption,Integer> qb = dao.queryBuilder();
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		List<EnergyConsumption> EnergyList = null;

		try {

			// Moves the start to midnight before the period is chosen. For MONTH, a time of 15:30
			// on the 17th becomes the 1st at 00:00 through the 1st of the next month at 00:00.
			cal1.setTime(currentTime);
			cal1.set(Calendar.HOUR_OF_DAY, 0);
			cal1.set(Calendar.MINUTE, 0);
			cal1.set(Calendar.SECOND, 0);
			cal1.set(Calendar.MILLISECOND, 0);

			switch (period) {
			case PERIOD_DAY:
				cal2.setTime(cal1.getTime());
				cal2.add(Calendar.DATE, 1);
				qb.where().between("TIME", cal1.getTime(), cal2.getTime());
				break;
			case PERIOD_MONTH:
				cal1.set(Calendar.DAY_OF_MONTH, 1); // first date of month
				cal2.setTime(cal1.getTime());
				cal2.add(Calendar.MONTH, 1);

				qb.where().between("TIME", cal1.getTime(), cal2.getTime());
				break;
			case PERIOD_YEAR:
				cal1.set(Calendar.DAY_OF_MONTH, 1); // first date of month
				cal1.set(Calendar.MONTH, 0); // January
				cal2.setTime(cal1.getTime());
				cal2.add(Calendar.YEAR, 1);

				qb.where().between("TIME", cal1.getTime(), cal2.getTime());
				break;
			// The decade starts on January 1 of currentTime's own year and runs ten years. It does
			// not align to a year ending in zero.
			case PERIOD_DECADE:
				cal1.set(Calendar.DAY_OF_MONTH, 1); // first date of month
				cal1.set(Calendar.MONTH, 0); // January
				cal2.setTime(cal1.getTime());
				cal2.add(Calendar.YEAR, 10);

				qb.where().between("TIME", cal1.getTime(), cal2.getTime());
				break;
			}

			// On a SQL error, the catch leaves totalLoad at 0, so 0 is returned.
			EnergyList = dao.query(qb.prepare());
			for (EnergyConsumption EnergyConsumption : EnergyList) {
				totalLoad += EnergyConsumption.getLoad();
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return totalLoad;
	}

	/**
	 * Get total load of a node on the given period, starting at the given time.
	 */
	public synchronized long getPeriodTotal(int nodeId, int period, Date currentTime) {
		long totalLoad = 0;
		// Uses findByPeriod's window, which starts at currentTime untruncated, unlike
		// getTotalLoadInPeriod.
		List<EnergyConsumption> EnergyList = findByPeriod(nodeId, period, currentTime);
		
		for (EnergyConsumption EnergyConsumption : EnergyList) {
			totalLoad += EnergyConsumption.getLoad();
		}
		return totalLoad;
	}

	/**
	 * Get average load of a node on the given period, starting at the given
	 * time.
	 */
	public synchronized long getPeriodAverage(int nodeId, int period, Date currentTime) {
		long totalLoad = 0, divider = 0;
		List<EnergyConsumption> EnergyList = findByPeriod(nodeId, period, currentTime);

		for (EnergyConsumption EnergyConsumption : EnergyList) {
			totalLoad += EnergyConsumption.getLoad();
		}

		// The divisor depends on the period: 24 for a DAY, the number of days in currentTime's
		// month for a MONTH, 12 for a YEAR and 10 for a DECADE. Integer division truncates, so a
		// daily total of 100 averages to 100 / 24 = 4.
		switch (period) {
		case PERIOD_DAY:
			divider = 24;
			break;
		case PERIOD_MONTH:
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentTime);
			// getActualMaximum gives 28 to 31 for the month that contains currentTime, even though
			// the window from findByPeriod may run into the next month.
			divider = cal.getActualMaximum(Calendar.DATE);
			break;
		case PERIOD_YEAR:
			divider = 12;
			break;
		case PERIOD_DECADE:
			divider = 10;
			break;
		}

		return totalLoad / divider;
	}

}
