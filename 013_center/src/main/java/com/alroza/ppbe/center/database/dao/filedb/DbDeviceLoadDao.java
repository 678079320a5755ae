package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDeviceLoad;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

/**
 * Repository for DbDeviceLoad rows keyed by a Long id.
 */
public interface DbDeviceLoadDao extends BaseRepository<DbDeviceLoad, Long> {

	List<DbDeviceLoad> findByDeviceId(Long deviceId);

	void deleteByDeviceId(Long deviceId);
}
