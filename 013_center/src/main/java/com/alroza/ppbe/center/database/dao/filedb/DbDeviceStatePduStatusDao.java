package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDeviceStatePduStatus;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbDeviceStatePduStatus rows keyed by a Long id.
 */
public interface DbDeviceStatePduStatusDao extends BaseRepository<DbDeviceStatePduStatus, Long> {

	DbDeviceStatePduStatus findByDeviceId(Long deviceId);
}
