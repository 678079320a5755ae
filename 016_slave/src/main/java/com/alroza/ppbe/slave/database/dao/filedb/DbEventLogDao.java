/*
 * Repository for DbEventLog entries keyed by Long, built on the shared BaseRepository interface.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.database.dao.base.BaseRepository;
import com.alroza.ppbe.slave.database.model.filedb.DbEventLog;

public interface DbEventLogDao extends BaseRepository<DbEventLog, Long> {
}
