package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbEnergySetting;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbEnergySetting rows keyed by a Long id.
 */
public interface DbEnergySettingDao extends BaseRepository<DbEnergySetting, Long> {

}
