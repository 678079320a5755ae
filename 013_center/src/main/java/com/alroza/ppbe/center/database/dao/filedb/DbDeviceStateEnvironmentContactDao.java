package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateEnvironmentContact;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

/**
 * Repository for DbDeviceStateEnvironmentContact rows keyed by a Long id.
 */
public interface DbDeviceStateEnvironmentContactDao extends BaseRepository<DbDeviceStateEnvironmentContact, Long> {

	List<DbDeviceStateEnvironmentContact> findByDeviceIdOrderByIdAsc(Long deviceId);
}
