package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbNutanixShutdownSetting;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository over BaseRepository. Long must match DbNutanixShutdownSetting's id type.
 */
public interface DbNutanixShutdownSettingDao extends BaseRepository<DbNutanixShutdownSetting, Long> {
}
