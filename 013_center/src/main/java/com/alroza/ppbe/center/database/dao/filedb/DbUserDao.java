package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbUser;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbUser rows keyed by a Long id.
 */
public interface DbUserDao extends BaseRepository<DbUser, Long> {

}
