package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateBattery;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbDeviceStateBattery rows keyed by a Long id.
 */
public interface DbDeviceStateBatteryDao extends BaseRepository<DbDeviceStateBattery, Long> {

	DbDeviceStateBattery findByDeviceId(Long deviceId);
}
