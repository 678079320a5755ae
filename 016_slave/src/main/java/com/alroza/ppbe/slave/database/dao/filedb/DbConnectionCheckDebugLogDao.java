package com.alroza.ppbe.slave.database.dao.filedb;

import java.util.List;

import com.alroza.ppbe.slave.database.model.filedb.DbConnectionCheckDebugLog;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbConnectionCheckDebugLog rows keyed by a Long id.
 */
public interface DbConnectionCheckDebugLogDao extends BaseRepository<DbConnectionCheckDebugLog, Long> {
	List<DbConnectionCheckDebugLog> findByLogNumberOrderByIdAsc(Long logNumber);

	List<DbConnectionCheckDebugLog> findByLogNumberInOrderByIdAsc(List<Long> logNumbers);

}
