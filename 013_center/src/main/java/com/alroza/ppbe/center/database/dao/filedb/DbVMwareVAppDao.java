package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbVMwareVApp;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbVMwareVApp rows keyed by a Long id.
 */
public interface DbVMwareVAppDao extends BaseRepository<DbVMwareVApp, Long> {

}
