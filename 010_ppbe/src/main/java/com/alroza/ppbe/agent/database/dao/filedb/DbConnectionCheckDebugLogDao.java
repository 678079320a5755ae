/*
 * Repository for DbConnectionCheckDebugLog rows keyed by Long, built on the project's
 * BaseRepository.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbConnectionCheckDebugLog;
import com.alroza.ppbe.database.dao.base.BaseRepository;

public interface DbConnectionCheckDebugLogDao extends BaseRepository<DbConnectionCheckDebugLog, Long> {
}
