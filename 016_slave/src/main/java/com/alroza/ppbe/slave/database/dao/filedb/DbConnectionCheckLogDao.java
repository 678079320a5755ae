package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbConnectionCheckLog;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbConnectionCheckLog rows keyed by a Long id.
 */
public interface DbConnectionCheckLogDao extends BaseRepository<DbConnectionCheckLog, Long> {
	DbConnectionCheckLog findFirstByLogNumber(Long logNumber);

}
