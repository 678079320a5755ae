package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

/**
 * Repository for DbDeviceOutlet rows keyed by a Long id.
 */
public interface DbDeviceOutletDao extends BaseRepository<DbDeviceOutlet, Long> {

	DbDeviceOutlet findByDeviceIdAndOutletId(Long deviceId, Integer outletId);

	List<DbDeviceOutlet> findByDeviceIdOrderByOutletIdAsc(Long deviceId);
}
