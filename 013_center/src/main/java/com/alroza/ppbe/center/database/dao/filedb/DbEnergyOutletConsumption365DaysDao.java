package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbEnergyOutletConsumption365Days;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.Date;
import java.util.List;

/**
 * Repository for DbEnergyOutletConsumption365Days rows keyed by a Long id.
 */
public interface DbEnergyOutletConsumption365DaysDao extends BaseRepository<DbEnergyOutletConsumption365Days, Long> {

	List<DbEnergyOutletConsumption365Days> findByDeviceIdAndOutletIdAndCreateDate(int deviceId, int outletId, Date createDate);

	List<DbEnergyOutletConsumption365Days> findByDeviceIdAndOutletId(int deviceId, int outletId);
}
