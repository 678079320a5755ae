package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbSystemLogDao;
import com.alroza.ppbe.center.database.model.filedb.DbSystemLog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Writes and updates the entries of the system log.
 */
@Service
public class DbSystemLogService {
	@Autowired
	private DbSystemLogDao dbSystemLogDao;

	/**
	 * Returns null when no entry has this id.
	 */
	public DbSystemLog getSystemLogById(long id) {
		return dbSystemLogDao.findById(id).orElse(null);
	}

	/**
	 * The entry gets its id here, as the caller reads it after saving.
	 */
	public void save(DbSystemLog dbSystemLog) {
		dbSystemLogDao.save(dbSystemLog);
	}
}
