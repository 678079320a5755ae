package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateOutput;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbDeviceStateOutput rows keyed by a Long id.
 */
public interface DbDeviceStateOutputDao extends BaseRepository<DbDeviceStateOutput, Long> {

	DbDeviceStateOutput findByDeviceId(Long deviceId);
}
