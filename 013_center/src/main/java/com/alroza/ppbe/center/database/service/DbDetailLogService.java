package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbDetailLogDao;
import com.alroza.ppbe.center.database.model.filedb.DbDetailLog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Writes the detail entries of the system log.
 */
@Service
public class DbDetailLogService {
	@Autowired
	private DbDetailLogDao dbDetailLogDao;

	public void save(DbDetailLog dbDetailLog) {
		dbDetailLogDao.save(dbDetailLog);
	}
}
