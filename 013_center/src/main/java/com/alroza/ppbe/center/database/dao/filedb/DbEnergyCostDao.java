package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbEnergyCost;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbEnergyCost rows keyed by a Long id.
 */
public interface DbEnergyCostDao extends BaseRepository<DbEnergyCost, Long> {

}
