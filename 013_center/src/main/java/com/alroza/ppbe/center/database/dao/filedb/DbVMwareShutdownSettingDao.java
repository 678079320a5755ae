package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.field.VMwareDeviceType;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareShutdownSetting;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

/**
 * Repository for DbVMwareShutdownSetting rows keyed by a Long id.
 */
public interface DbVMwareShutdownSettingDao extends BaseRepository<DbVMwareShutdownSetting, Long> {

	List<DbVMwareShutdownSetting> findByDeviceTypeAndDeviceId(VMwareDeviceType deviceType, Long deviceId);
}
