package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbDeviceProperty rows keyed by a Long id.
 */
public interface DbDevicePropertyDao extends BaseRepository<DbDeviceProperty, Long> {

	DbDeviceProperty findByDeviceId(Long deviceId);
}
