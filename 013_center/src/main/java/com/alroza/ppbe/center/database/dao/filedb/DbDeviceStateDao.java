package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDeviceState;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbDeviceState rows keyed by a Long id.
 */
public interface DbDeviceStateDao extends BaseRepository<DbDeviceState, Long> {

	DbDeviceState findByDeviceId(Long deviceId);
}
