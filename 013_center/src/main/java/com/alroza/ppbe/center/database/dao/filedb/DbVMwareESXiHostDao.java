package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbVMwareESXiHost;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

/**
 * Repository for DbVMwareESXiHost rows keyed by a Long id.
 */
public interface DbVMwareESXiHostDao extends BaseRepository<DbVMwareESXiHost, Long> {

	List<DbVMwareESXiHost> findByAddress(String address);

	List<DbVMwareESXiHost> findByPowerSourceIdAndPowerSourceOutletId(Long powerSourceId, Integer powerSourceOutletId);
}
