package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbActionLogSetting;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbActionLogSetting rows keyed by a Long id.
 */
public interface DbActionLogSettingDao extends BaseRepository<DbActionLogSetting, Long> {

}
