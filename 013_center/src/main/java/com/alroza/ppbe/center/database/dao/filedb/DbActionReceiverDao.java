package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbActionReceiver rows keyed by a Long id.
 */
public interface DbActionReceiverDao extends BaseRepository<DbActionReceiver, Long> {

}
