package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbActionSms;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbActionSms rows keyed by a Long id.
 */
public interface DbActionSmsDao extends BaseRepository<DbActionSms, Long> {

}
