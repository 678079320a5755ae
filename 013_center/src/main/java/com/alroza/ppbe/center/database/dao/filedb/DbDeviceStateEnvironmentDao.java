package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateEnvironment;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbDeviceStateEnvironment rows keyed by a Long id.
 */
public interface DbDeviceStateEnvironmentDao extends BaseRepository<DbDeviceStateEnvironment, Long> {

	DbDeviceStateEnvironment findByDeviceId(Long deviceId);
}
