package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbConnectionCheckLogDao;
import com.alroza.ppbe.slave.database.model.filedb.DbConnectionCheckLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Writes the connection check results.
 */
@Service
public class DbConnectionCheckLogService {
	@Autowired
	private DbConnectionCheckLogDao dbConnectionCheckLogDao;

	/**
	 * The newest amount logs, newest first.
	 */
	public List<DbConnectionCheckLog> getDbConnectionCheckLogs(int amount) {
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put("AMOUNT", amount);
		return dbConnectionCheckLogDao.findListByNativeSql("SELECT TOP :AMOUNT * FROM DB_CONNECTION_CHECK_LOG WHERE 1 = 1 ORDER BY CREATEDATE DESC", DbConnectionCheckLog.class, parameterMap);
	}

	public DbConnectionCheckLog getDbConnectionCheckLogByLogNumber(Long logNumber) {
		return dbConnectionCheckLogDao.findFirstByLogNumber(logNumber);
	}

	public DbConnectionCheckLog save(DbConnectionCheckLog dbConnectionCheckLog) {
		return dbConnectionCheckLogDao.save(dbConnectionCheckLog);
	}
}
