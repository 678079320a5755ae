package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbVMwareStorage;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

/**
 * Repository for DbVMwareStorage rows keyed by a Long id.
 */
public interface DbVMwareStorageDao extends BaseRepository<DbVMwareStorage, Long> {

	List<DbVMwareStorage> findByPowerSourceIdAndPowerSourceOutletId(Long powerSourceId, Integer powerSourceOutletId);
}
