package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDetailLog;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbDetailLog rows keyed by a Long id.
 */
public interface DbDetailLogDao extends BaseRepository<DbDetailLog, Long> {

}
