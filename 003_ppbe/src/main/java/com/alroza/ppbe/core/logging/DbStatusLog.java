/*
 * Keeps status records in a JDBC table named status_record, as a StatusRecordDao subclass that
 * supplies the SQL. The constructor opens the inherited connection from the config prefix. restore
 * creates the table and its timestamp index, or adds missing pieces to an existing table.
 * selectRecords pages by id and findByOffset by row offset; both filter by type plus the caller's
 * clauses and turn each row into a LogDetail through readRecord. trimRecords deletes the oldest
 * rows of one type beyond a maximum, and every method logs SQL errors instead of throwing them.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.utility.Logger;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Vector;

public class DbStatusLog extends StatusRecordDao {

	public DbStatusLog (LogConfig config) {
		try {
			// Locking DriverManager.class makes concurrent constructions in this process open
			// their connections one at a time.
			synchronized (DriverManager.class) {
				// The config prefix is used as the whole JDBC connection URL.
				connection = DriverManager.getConnection (config.getPrefix ());
			}
		} catch (SQLException e) {
			// On failure the message is logged at level 4 and the object is still built, with no
			// connection assigned here.
			Logger.println (4, e.getMessage ());
		}
	}


	/**
	 * A page by row offset; the built StatusRecordDao pages by id only (selectRecords).
	 */
	synchronized Vector<LogDetail> findByOffset (
		final int type, final int startValue, final int rowsPerPage,
		boolean exclusive, boolean asc, final LogQueryBuilder filter) {

		Vector<LogDetail> result = new Vector<LogDetail> ();
		// A negative start means the first row, and a negative page size means no row limit.
		int start = (startValue > -1) ? startValue : 0;
		int count = (rowsPerPage > -1) ? rowsPerPage : Integer.MAX_VALUE;
		// When not exclusive, the offset moves one step in the paging direction: start 10 gives
		// offset 11 ascending and 9 descending, and descending from 0 stays at 0.
		if (!exclusive) {
			if (asc) {
				start += 1;
			}
			else if (--start < 0) {
				start = 0;
			}
		}

		StringBuffer sql = new StringBuffer ();
		sql.append ("SELECT * FROM status_record");
		sql.append (" WHERE ");
		sql.append ("type=").append (type);
		sql.append (" AND ");
		// This bound matches every id that fits in an int, so only OFFSET and FETCH set the window
		// of rows.
		sql.append ("id<=").append (Integer.MAX_VALUE);
		// The filter text is inserted as literal SQL, and the parentheses keep any OR inside it
		// from binding to the type condition.
		if (!filter.whereClause.isEmpty ()) {
			sql.append (" AND ");
			sql.append ("(").append (filter.whereClause).append (")");
		}

		// A custom order clause replaces the default entirely and is appended with no separator,
		// so it must carry its own leading space and ORDER BY keyword.
		if (!filter.orderClause.isEmpty ()) {
			sql.append (filter.orderClause);
		}
		else {
			sql.append (" ORDER BY id");
			sql.append (asc ? "" : " DESC");
		}

		// For example, start 11 and count 20 produce OFFSET 11 ROWS FETCH FIRST 20 ROWS ONLY.
		sql.append (" OFFSET ");
		sql.append (start);
		sql.append (" ROWS FETCH FIRST ");
		sql.append (count);
		sql.append (" ROWS ONLY");
		// Java checks this only when assertions are enabled, and only after the query text is
		// already built; a page size of 0 is otherwise sent as is.
		assert (count >= 1);

		Statement stmt = null;
		try {
			stmt = connection.createStatement ();
			ResultSet rs = stmt.executeQuery (sql.toString ());
			while (rs.next ()) {
				// readRecord may throw ParseException, which ends the loop; rows already added
				// stay in the returned Vector.
				result.addElement (readRecord (rs));
			}
		} catch (SQLException e) {
			// This method logs the whole exception, while the other methods log only its message
			// at level 4.
			Logger.println (e);
		} catch (ParseException e) {
			Logger.println (e);
		} finally {
			try {
				// Closing the Statement also closes the ResultSet it produced, which is why rs is
				// never closed on its own.
				if (stmt != null) {
					stmt.close ();
				}
			} catch (SQLException e) {
				Logger.println (4, e
					.getMessage ());
			}
		}

		return result;
	}


	/**
	 * @see StatusRecordDao#selectRecords(int, int, int,
	 *      boolean, boolean, LogQueryBuilder)
	 */
	@Override
	synchronized Vector<LogDetail> selectRecords (
		final int type, final int value, final int count,
		boolean exclusive, boolean asc, final LogQueryBuilder filter) {

		Vector<LogDetail> result = new Vector<LogDetail> ();
		// Without a start id, the bound is open: 0 for ascending and Integer.MAX_VALUE for
		// descending.
		int start = (value > -1) ? value :
			(asc ? 0 : Integer.MAX_VALUE);

		// When not exclusive, the id bound moves one past the given value, so value 10 yields
		// id>=11 ascending or id<=9 descending.
		if (!exclusive) {
			if (asc) {
				start += 1;
			}
			else if (--start < 0) {
				start = 0;
			}
		}

		StringBuffer sql = new StringBuffer ();
		sql.append ("SELECT * FROM status_record");
		sql.append (" WHERE ");
		sql.append ("type=").append (type);
		sql.append (" AND ");
		// The id bound, not an offset, is what moves one page on from the last id seen.
		sql.append (asc ? "id>=" : "id<=").append (start);
		if (!filter.whereClause.isEmpty ()) {
			sql.append (" AND ");
			sql.append ("(").append (filter.whereClause).append (")");
		}

		if (!filter.orderClause.isEmpty ()) {
			sql.append (filter.orderClause);
		}
		else {
			sql.append (" ORDER BY id");
			sql.append (asc ? "" : " DESC");
		}

		Statement stmt = null;
		try {
			stmt = connection.createStatement ();
			// A count of 0 or less leaves the row limit unset, so every matching row is returned.
			if (count > 0) {
				stmt.setMaxRows (count);
			}

			ResultSet rs = stmt.executeQuery (sql.toString ());
			while (rs.next ()) {
				result.addElement (readRecord (rs));
			}
		} catch (SQLException e) {
			Logger.println (4, e
				.getMessage ());
		} catch (ParseException e) {
			Logger.println (4, e
				.getMessage ());
		} finally {
			try {
				if (stmt != null) {
					stmt.close ();
				}
			} catch (SQLException e) {
				Logger.println (4, e
					.getMessage ());
			}
		}

		return result;
	}


	/**
	 * @see StatusRecordDao#restore ()
	 */
	@Override
	void restore () {
		Statement stmt = null;
		try {
			stmt = connection.createStatement ();
			DatabaseMetaData md = connection.getMetaData ();
			// A new table gets both the table and the timestamp index. The else branch fills in
			// only what an existing table lacks.
			if (!hasTable (md, "status_record")) {
				stmt.execute (buildCreateTableSql ());
				stmt.execute (createTimestampIndexSql ());
			}
			else {
				boolean exists = hasIndex (md,
					"status_record", "idx_recording_timestamp");
				// The index check is independent of the column migration, so an existing table
				// whose index was dropped gets it back.
				if (!exists) {
					stmt.execute (createTimestampIndexSql ());
				}

				// older tables lack the three-phase columns; add them
				exists = hasColumn (md, "status_record",
					"three_phase");
				// three_phase stands for the whole column set: if it exists, none of the later
				// columns are checked. Each ALTER runs in turn, so an exception stops the rest,
				// and a later restore will not retry them once three_phase exists.
				if (!exists) {
					String sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"three_phase" +
						" SMALLINT DEFAULT 0";
					// Existing rows read three_phase as 0; the columns added after it default to
					// NULL.
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"utility_volt_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"utility_volt_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"utility_freq_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"utility_freq_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"utility_current" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"utility_current_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"utility_current_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"utility_power_factor" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"utility_power_factor_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"utility_power_factor_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"bypass_volt" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"bypass_volt_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"bypass_volt_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"bypass_freq" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"bypass_freq_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"bypass_freq_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"bypass_current" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"bypass_current_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);
					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"bypass_current_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"bypass_power_factor" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"bypass_power_factor_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"bypass_power_factor_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_volt_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_volt_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_freq_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_freq_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_load_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_load_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_current_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_current_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_power_factor" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_power_factor_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_power_factor_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_active_power" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_active_power_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_active_power_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_apparent_power" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_apparent_power_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_apparent_power_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_reactive_power" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_reactive_power_p2" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"output_reactive_power_p3" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"battery_volt_negative" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"battery_current" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"battery_current_negative" +
						" INT DEFAULT NULL";
					stmt.execute (sql);

					sql = "ALTER TABLE " +
						"status_record" + " ADD " +
						"maintenance_break" +
						" SMALLINT DEFAULT NULL";
					stmt.execute (sql);

				}
			}
		} catch (SQLException e) {
			Logger.println (4, e
				.getMessage ());
		} finally {
			try {
				if (stmt != null) {
					stmt.close ();
				}
			} catch (SQLException e) {
				Logger.println (4, e
					.getMessage ());
			}
		}
	}


	/**
	 * @see StatusRecordDao#trimRecords (int, int)
	 */
	@Override
	void trimRecords (final int type, final int max) {
		// A maximum of zero or less disables trimming rather than deleting every row.
		if (max <= 0) {
			return;
		}

		Statement stmt = null;
		try {
			// Scroll-sensitive and updatable so that the final result set can remove rows with
			// deleteRow.
			stmt = connection.createStatement (
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_UPDATABLE);

			// The count covers only rows of the given type, the same rows selected for deletion
			// below.
			String sql = "SELECT COUNT(id) FROM " +
				"status_record" + " WHERE " + "type" + " = " + type;
			// All three queries share one Statement; running each new query closes the previous
			// ResultSet, so each is read before the next executes.
			ResultSet rsCount = stmt.executeQuery (sql);
			if (!rsCount.next ()) {
				return;
			}

			int currentCount = rsCount.getInt (1);
			// For example, 120 rows of this type with max 100 gives deleteCount 20.
			int deleteCount = currentCount - max;
			if (deleteCount <= 0) {
				return;
			}
			// The limit applies to both later queries; with 20 rows to delete, the delete query
			// returns at most 20.
			stmt.setMaxRows (deleteCount);

			// The oldest rows have the lowest ids; find the last id to remove.
			sql = "SELECT id FROM status_record WHERE type = " + type +
				" ORDER BY id OFFSET " + (deleteCount - 1) +
				" ROWS FETCH FIRST 1 ROWS ONLY";
			// With deleteCount 20 this is OFFSET 19, the 20th-lowest id, the newest row to remove.
			ResultSet rsLast = stmt.executeQuery (sql);
			if (!rsLast.next ()) {
				return;
			}
			long lastId = rsLast.getLong (1);

			// All rows of this type with id up to lastId are exactly the deleteCount oldest, since
			// ids rise with age.
			sql = "SELECT * FROM " + "status_record" +
				" WHERE " + "type" + " = " + type + " AND id <= " + lastId;
			ResultSet rs = stmt.executeQuery (sql);
			while (rs.next ()) {
				// Each row is deleted through the result set, so the driver must support updatable
				// results for this query.
				rs.deleteRow ();
			}
		} catch (SQLException e) {
			Logger.println (4, e
				.getMessage ());
		} finally {
			try {
				if (stmt != null) {
					stmt.close ();
				}
			} catch (SQLException e) {
				Logger.println (4, e
					.getMessage ());
			}
		}
	}


	/**
	 * Gives the inherited two-argument builder an identity clause, so the database generates the
	 * id values.
	 */
	static String buildCreateTableSql () {
		return buildCreateTableSql ("",
			"GENERATED ALWAYS AS IDENTITY");
	}

};
