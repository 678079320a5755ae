package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbConnectionCheckDebugLogDao;
import com.alroza.ppbe.slave.database.model.filedb.DbConnectionCheckDebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Writes the connection check debug log.
 */
@Service
public class DbConnectionCheckDebugLogService {
	@Autowired
	private DbConnectionCheckDebugLogDao dbConnectionCheckDebugLogDao;

	public List<DbConnectionCheckDebugLog> getDbConnectionCheckDebugLogs() {
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put("AMOUNT", 300);
		// Returns at most the 300 newest rows, newest first.
		return dbConnectionCheckDebugLogDao.findListByNativeSql("SELECT TOP :AMOUNT * FROM DB_CONNECTION_CHECK_DEBUG_LOG WHERE 1 = 1 ORDER BY CREATEDATE DESC", DbConnectionCheckDebugLog.class, parameterMap);
	}

	public List<DbConnectionCheckDebugLog> getDbConnectionCheckDebugLogsByLogNumber(Long logNumber) {
		return dbConnectionCheckDebugLogDao.findByLogNumberOrderByIdAsc(logNumber);
	}

	public List<DbConnectionCheckDebugLog> getDbConnectionCheckDebugLogsIn(List<Long> logNumbers) {
		return dbConnectionCheckDebugLogDao.findByLogNumberInOrderByIdAsc(logNumbers);
	}

	/**
	 * Hidden information longer than its column is cut to the first 1,999 characters before saving,
	 * as the agent does.
	 */
	public DbConnectionCheckDebugLog save(DbConnectionCheckDebugLog dbConnectionCheckDebugLog) {
		String hideInfo = dbConnectionCheckDebugLog.getHideInformation();
		if(hideInfo != null) {
			if(hideInfo.length() > DbConnectionCheckDebugLog.HIDE_INFO_MAX_LENGTH) {
				dbConnectionCheckDebugLog.setHideInformation(hideInfo.substring(0, 1999));
			}
		}

		return dbConnectionCheckDebugLogDao.save(dbConnectionCheckDebugLog);
	}
}
