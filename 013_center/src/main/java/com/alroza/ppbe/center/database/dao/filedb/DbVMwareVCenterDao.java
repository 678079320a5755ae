package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbVMwareVCenter;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

/**
 * Repository for DbVMwareVCenter rows keyed by a Long id.
 */
public interface DbVMwareVCenterDao extends BaseRepository<DbVMwareVCenter, Long> {

	List<DbVMwareVCenter> findByAddress(String address);
}
