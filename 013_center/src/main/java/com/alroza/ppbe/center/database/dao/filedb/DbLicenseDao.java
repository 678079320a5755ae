package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbLicense;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbLicense rows keyed by a Long id.
 */
public interface DbLicenseDao extends BaseRepository<DbLicense, Long> {

}
