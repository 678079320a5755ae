package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbUserActionLog rows keyed by a Long id.
 */
public interface DbUserActionLogDao extends BaseRepository<DbUserActionLog, Long> {

}
