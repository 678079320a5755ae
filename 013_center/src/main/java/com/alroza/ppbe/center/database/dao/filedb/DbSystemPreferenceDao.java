package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbSystemPreference rows keyed by a Long id.
 */
public interface DbSystemPreferenceDao extends BaseRepository<DbSystemPreference, Long> {

}
