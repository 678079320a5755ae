package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbVMwareConfiguration;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbVMwareConfiguration rows keyed by a Long id.
 */
public interface DbVMwareConfigurationDao extends BaseRepository<DbVMwareConfiguration, Long> {

}
