/*
 * Stores status records in a JDBC database opened from a ConnectionSettings URL, as a
 * StatusRecordDao. selectRecords pages through records with two queries. The first picks the
 * lowest id for each date and time that passes the event filter, and the second loads those rows
 * in the chosen order with OFFSET and FETCH. restore creates or upgrades the status_record table
 * and its timestamp index. trimRecords deletes the oldest rows of one type beyond a size limit.
 * SQL errors are logged rather than thrown, so callers get empty or partial results instead of
 * exceptions.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.utility.Logger;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DatabaseLogStore extends StatusRecordDao {
	public DatabaseLogStore(ConnectionSettings con) {
		try {
			// Driver lookup is serialized on DriverManager. On failure the message is logged at
			// level 4 and connection is not assigned.
			synchronized (DriverManager.class) {
				connection = DriverManager.getConnection(con.url());
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		}
	}

	/**
	 * Synchronized on this store, so calls run one at a time over the shared connection. A
	 * negative row becomes 0, and a negative max means no limit.
	 */
	@Override
	synchronized Vector<LogDetail> selectRecords(int type, int row, int max, boolean includeInitial, boolean descending, LogQueryBuilder builder) {
		Vector<LogDetail> details = new Vector<LogDetail>();
		
		if (row <= -1)
			row = 0;
		if (max <= -1)
			max = Integer.MAX_VALUE;
		// With includeInitial false the start row moves one step. Descending, row 0 becomes 1 and
		// the first row is skipped. Ascending, row 3 becomes 2, and row 0 stays 0.
		if (includeInitial == false) {
			if (descending)
				row++;
			else {
				row--;
				if ( row < 0) row = 0;
			}
		}
		
		StringBuffer sb = new StringBuffer("SELECT min(id) as id FROM (SELECT a.*, b.event_id FROM (SELECT * FROM status_record WHERE ");
		// This always-true test lets the optional where clause be joined with a plain AND.
		sb.append("id<=").append(Integer.MAX_VALUE);
		if (!builder.whereClause.isEmpty()) {
			sb.append(" AND ");
			sb.append("(").append(builder.whereClause).append(")");
		}
		// Rows whose log_id matches no event_log row are kept, as are rows whose event is in
		// eventIds, which is inserted here as SQL text. Grouping by TIMESTAMP(date, time) keeps
		// one id, the lowest, for each moment.
		sb.append(") a LEFT JOIN event_log b ON (a.log_id=b.id) WHERE b.event_id is null OR b.event_id IN ( "+eventIds+" )) c GROUP BY TIMESTAMP(date, time)");

		Statement s = null;
		ResultSet rs = null;
		List<String> ids = new ArrayList<String>();
		try {
			s = connection.createStatement();
			rs = s.executeQuery(sb.toString());
			while (rs.next()) {
				ids.add(rs.getString("id"));
			}
		} catch (SQLException e) {
			Logger.println(e);
		} finally {
			try {
				if (s != null) s.close();
				if (rs != null) rs.close();
				// The buffer is emptied here so the same StringBuffer can build the second query.
				sb.setLength(0);
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}

		sb.append("SELECT * FROM status_record WHERE id IN (");
		for (int i = 0; i < ids.size(); i++) {
			sb.append(String.valueOf(ids.get(i)));
			if (i != ids.size() - 1) {
				sb.append(",");
			}
		}
		sb.append(")");
		
		// orderClause is appended as is, so it has to bring its own leading space and ORDER BY.
		// Without it the order falls back to id, ascending when descending is true.
		if (!builder.orderClause.isEmpty())
			sb.append(builder.orderClause);
		else {
			sb.append(descending ? " ORDER BY id ASC" : " ORDER BY id DESC");
		}
		
		// Example: row 20 and max 50 skip 20 rows and return at most 50. The default max of
		// Integer.MAX_VALUE returns everything after the offset.
		sb.append(" OFFSET ").append(row).append(" ROWS FETCH FIRST ").append(max).append(" ROWS ONLY");

		try {
			s = connection.createStatement();
			rs = s.executeQuery(sb.toString());
			while (rs.next()) {
				// A ParseException from readRecord ends the loop, but rows read before it are
				// still returned.
				details.addElement(readRecord(rs));
			}
		} catch (SQLException e) {
			Logger.println(e);
		} 
		catch (ParseException e) {
			Logger.println(e);
		}
		finally {
			try {
				if (s != null) s.close();
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
		return details;
	}

	/**
	 * A missing table is created along with its timestamp index. On an existing table the index is
	 * added if absent, and then the three_phase column decides whether the column upgrade below
	 * runs.
	 */
	@Override
	void restore() {
		Statement s = null;
		try {
			s = connection.createStatement();
			DatabaseMetaData metadata = connection.getMetaData();
			
			if (!hasTable(metadata, "status_record")) {
				s.execute(createTableSql());
				s.execute(createTimestampIndexSql());
			} else {
				if (!hasIndex(metadata, "status_record", "idx_recording_timestamp")) {
					s.execute(createTimestampIndexSql());
				}
				if(hasColumn(metadata,"status_record","three_phase")){
					return;
				}
				
				String tableName = "status_record";
				// three_phase is added first, so once it exists a later call skips every statement
				// below. Any SQLException stops the sequence, and the error is only logged.
				s.execute("ALTER TABLE "+tableName+" ADD three_phase SMALLINT DEFAULT 0");
				
				s.execute("ALTER TABLE "+tableName+" ADD utility_volt_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD utility_volt_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD utility_freq_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD utility_freq_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD utility_current INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD utility_current_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD utility_current_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD utility_power_factor INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD utility_power_factor_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD utility_power_factor_p3 INT DEFAULT NULL");

				s.execute("ALTER TABLE "+tableName+" ADD bypass_volt INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD bypass_volt_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD bypass_volt_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD bypass_freq INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD bypass_freq_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD bypass_freq_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD bypass_current INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD bypass_current_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD bypass_current_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD bypass_power_factor INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD bypass_power_factor_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD bypass_power_factor_p3 INT DEFAULT NULL");

				s.execute("ALTER TABLE "+tableName+" ADD output_volt_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_volt_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_freq_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_freq_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_load_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_load_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_current_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_current_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_power_factor INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_power_factor_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_power_factor_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_active_power INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_active_power_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_active_power_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_apparent_power INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_apparent_power_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_apparent_power_p3 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_reactive_power INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_reactive_power_p2 INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD output_reactive_power_p3 INT DEFAULT NULL");

				s.execute("ALTER TABLE "+tableName+" ADD battery_volt_negative INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD battery_current INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD battery_current_negative INT DEFAULT NULL");
				s.execute("ALTER TABLE "+tableName+" ADD maintenance_break SMALLINT DEFAULT NULL");
			}
		} catch (SQLException ex) {
			Logger.println(4, ex.getMessage());
		} finally {
			try {
				if (s != null) s.close();
			} catch (SQLException ex) {
				Logger.println(4, ex.getMessage());
			}
		}
	}
	
	/**
	 * A size of zero or less keeps every row. The statement is scrollable and updatable so rows
	 * can be removed through deleteRow on its result set.
	 */
	@Override
	void trimRecords(int type, int size) {
		if (size <= 0) return;
		
		Statement s = null;
		try {
			s = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet resultSet = s.executeQuery("SELECT COUNT(id) FROM status_record WHERE type = "+type);
			
			resultSet.next();
			int count = resultSet.getInt(1);
			// The count covers this type only. For example, 1200 rows with size 1000 gives 200, which
			// caps the delete query at 200 rows.
			int size_diff = count - size;
			
			if (size_diff <= 0) return;
			// setMaxRows also caps both queries below, so the delete pass sees at most size_diff
			// rows.
			s.setMaxRows(size_diff);
			// The oldest rows have the lowest ids; only rows up to the last one to remove are taken.
			String bound = "";
			resultSet = s.executeQuery("SELECT id FROM status_record WHERE type = "+type+" ORDER BY id OFFSET "+(size_diff-1)+" ROWS FETCH FIRST 1 ROWS ONLY");
			// Example: with size_diff 200 the offset is 199, so the 200th lowest id, say 5199,
			// becomes the bound. If no row comes back, bound stays empty and only the row cap
			// limits the delete.
			if (resultSet.next()) bound = " AND id <= "+resultSet.getLong(1);
			resultSet = s.executeQuery("SELECT * FROM status_record WHERE type = "+type+bound);
			
			while (resultSet.next())
				resultSet.deleteRow();
		} catch (SQLException ex) {
			Logger.println(4, ex.getMessage());
		} finally {
			try {
				if (s != null) s.close();
			} catch (SQLException ex) {
				Logger.println(4, ex.getMessage());
			}
		}
	}
	
	/**
	 * Passes an empty first argument and an identity clause to buildCreateTableSql, so the
	 * database generates the id values.
	 */
	static String createTableSql() {
		return buildCreateTableSql("",
				"GENERATED ALWAYS AS IDENTITY");
	}
}
