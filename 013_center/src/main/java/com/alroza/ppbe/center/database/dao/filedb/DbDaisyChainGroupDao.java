package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDaisyChainGroup;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbDaisyChainGroup rows keyed by a Long id.
 */
public interface DbDaisyChainGroupDao extends BaseRepository<DbDaisyChainGroup, Long> {

}
