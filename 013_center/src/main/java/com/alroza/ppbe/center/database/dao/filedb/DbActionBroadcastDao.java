package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbActionBroadcast rows keyed by a Long id.
 */
public interface DbActionBroadcastDao extends BaseRepository<DbActionBroadcast, Long> {

}
