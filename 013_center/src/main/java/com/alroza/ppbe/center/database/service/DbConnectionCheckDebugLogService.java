package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbConnectionCheckDebugLogDao;
import com.alroza.ppbe.center.database.model.filedb.DbConnectionCheckDebugLog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Writes the connection check debug log.
 */
@Service
public class DbConnectionCheckDebugLogService {
	@Autowired
	private DbConnectionCheckDebugLogDao dbConnectionCheckDebugLogDao;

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
