package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbSNMPSetting;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbSNMPSetting rows keyed by a Long id.
 */
public interface DbSNMPDao extends BaseRepository<DbSNMPSetting, Long> {

}
