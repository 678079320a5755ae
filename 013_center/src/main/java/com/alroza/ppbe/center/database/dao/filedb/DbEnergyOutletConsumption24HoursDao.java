package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbEnergyOutletConsumption24Hours;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.Date;
import java.util.List;

/**
 * Repository for DbEnergyOutletConsumption24Hours rows keyed by a Long id.
 */
public interface DbEnergyOutletConsumption24HoursDao extends BaseRepository<DbEnergyOutletConsumption24Hours, Long> {

	List<DbEnergyOutletConsumption24Hours> findByDeviceIdAndOutletIdAndCreateDate(int deviceId, int outletId, Date createDate);
}
