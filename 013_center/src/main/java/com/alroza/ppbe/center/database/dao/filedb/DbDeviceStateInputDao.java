package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateInput;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbDeviceStateInput rows keyed by a Long id.
 */
public interface DbDeviceStateInputDao extends BaseRepository<DbDeviceStateInput, Long> {

	DbDeviceStateInput findByDeviceId(Long deviceId);
}
