package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateSystem;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbDeviceStateSystem rows keyed by a Long id.
 */
public interface DbDeviceStateSystemDao extends BaseRepository<DbDeviceStateSystem, Long> {

	DbDeviceStateSystem findByDeviceId(Long deviceId);
}
