package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbActionEmail rows keyed by a Long id.
 */
public interface DbActionEmailDao extends BaseRepository<DbActionEmail, Long> {

}
