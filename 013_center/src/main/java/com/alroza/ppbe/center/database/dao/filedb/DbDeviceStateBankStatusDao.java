package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateBankStatus;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbDeviceStateBankStatus rows keyed by a Long id.
 */
public interface DbDeviceStateBankStatusDao extends BaseRepository<DbDeviceStateBankStatus, Long> {

}
