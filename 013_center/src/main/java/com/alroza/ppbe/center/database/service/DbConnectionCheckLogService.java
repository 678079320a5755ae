package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbConnectionCheckLogDao;
import com.alroza.ppbe.center.database.model.filedb.DbConnectionCheckLog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Writes the connection check results.
 */
@Service
public class DbConnectionCheckLogService {
	@Autowired
	private DbConnectionCheckLogDao dbConnectionCheckLogDao;

	public DbConnectionCheckLog save(DbConnectionCheckLog dbConnectionCheckLog) {
		return dbConnectionCheckLogDao.save(dbConnectionCheckLog);
	}
}
