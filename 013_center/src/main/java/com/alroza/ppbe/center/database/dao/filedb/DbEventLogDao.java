package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbEventLog;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbEventLog rows keyed by a Long id.
 */
public interface DbEventLogDao extends BaseRepository<DbEventLog, Long> {

}
