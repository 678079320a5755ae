package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbSystemLog;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbSystemLog rows keyed by a Long id.
 */
public interface DbSystemLogDao extends BaseRepository<DbSystemLog, Long> {

}
