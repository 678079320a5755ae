/*
 * Stores connection-check debug log rows and keeps their count bounded. save shortens over-long
 * hidden information before writing, getDbConnectionCheckDebugLogs reads the newest 300 rows, and
 * deleteOldLogByCountLimit trims the oldest rows until at most 300 remain, so reads and trimming
 * share the same cap.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbConnectionCheckDebugLogDao;
import com.alroza.ppbe.agent.database.model.filedb.DbConnectionCheckDebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbConnectionCheckDebugLogService {
	@Autowired
	private DbConnectionCheckDebugLogDao dbConnectionCheckDebugLogDao;
	
	public List<DbConnectionCheckDebugLog> getDbConnectionCheckDebugLogs() {
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		// The cap is bound as the named :AMOUNT parameter of a native TOP query ordered by
		// descending CREATEDATE, newest first.
		parameterMap.put("AMOUNT", 300);
		return dbConnectionCheckDebugLogDao.findListByNativeSql("SELECT TOP :AMOUNT * FROM DB_CONNECTION_CHECK_DEBUG_LOG WHERE 1 = 1 ORDER BY CREATEDATE DESC", DbConnectionCheckDebugLog.class, parameterMap);
	}
	public DbConnectionCheckDebugLog save(DbConnectionCheckDebugLog dbConnectionCheckDebugLog) {
		String hideInfo = dbConnectionCheckDebugLog.getHideInformation();
		if(hideInfo != null) {
			// Text over 2000 characters is cut to its first 1999, so a 2500-character value is
			// stored as 1999 characters; null is left as is.
			if(hideInfo.length() > 2000) {
				dbConnectionCheckDebugLog.setHideInformation(hideInfo.substring(0, 1999));
			}
		}
		
		return (DbConnectionCheckDebugLog)dbConnectionCheckDebugLogDao.save(dbConnectionCheckDebugLog);
	}

	public void deleteAll() {
		dbConnectionCheckDebugLogDao.deleteAllInBatch();
	}
	
	public void deleteOldLogByCountLimit() {
		// The excess over 300 is recomputed after each batch, which removes the oldest rows by
		// ascending CREATEDATE, at most 500 per pass. With 1100 rows the excess is 800, so 500
		// rows go first, then the remaining excess of 300, ending at 300 rows.
		long countLasLog = dbConnectionCheckDebugLogDao.count() - 300;
		while(countLasLog > 0) {
			// Here the amount is put into the SQL text by string replacement rather than bound as
			// a parameter.
			String sqlTemplate = "SELECT TOP %AMOUNT% * FROM DB_CONNECTION_CHECK_DEBUG_LOG WHERE 1 = 1 ORDER BY CREATEDATE";
			String sql;
			if(countLasLog >= 500) {
				sql = sqlTemplate.replace("%AMOUNT%", "500");
			} else {
				sql = sqlTemplate.replace("%AMOUNT%", String.valueOf(countLasLog));
			}
			List<DbConnectionCheckDebugLog> dbConnectionCheckDebugLogs = dbConnectionCheckDebugLogDao.findListByNativeSql(sql, DbConnectionCheckDebugLog.class, null);
			dbConnectionCheckDebugLogDao.deleteInBatch(dbConnectionCheckDebugLogs);
			countLasLog = dbConnectionCheckDebugLogDao.count() - 300;
		}
	}

}
