/*
 * Repository for DbEnergyUse rows keyed by Long, built on the project's BaseRepository.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbEnergyUse;
import com.alroza.ppbe.database.dao.base.BaseRepository;

public interface DbEnergyUseDao extends BaseRepository<DbEnergyUse, Long> {
}
