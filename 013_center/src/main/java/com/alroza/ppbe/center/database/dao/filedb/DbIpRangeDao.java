package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbIpRange;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbIpRange rows keyed by a Long id.
 */
public interface DbIpRangeDao extends BaseRepository<DbIpRange, Long> {

}
