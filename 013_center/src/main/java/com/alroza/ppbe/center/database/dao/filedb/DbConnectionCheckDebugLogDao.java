/*
 * Repository for DbConnectionCheckDebugLog entities keyed by Long id, adding no methods beyond
 * BaseRepository.
 */
package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbConnectionCheckDebugLog;
import com.alroza.ppbe.database.dao.base.BaseRepository;

public interface DbConnectionCheckDebugLogDao extends BaseRepository<DbConnectionCheckDebugLog, Long> {

}
