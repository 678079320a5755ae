package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbEnergyOutletConsumption24HoursDao;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyOutletConsumption24Hours;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The hourly energy of one outlet of a device, one row a day, dated at
 * that day's midnight.
 */
@Service
public class DbEnergyOutletConsumption24HoursService {
	@Autowired
	private DbEnergyOutletConsumption24HoursDao dbEnergyOutletConsumption24HoursDao;

	/**
	 * The row of the day that date falls on; null when nothing was recorded that day.
	 */
	public DbEnergyOutletConsumption24Hours getEnergyOutletConsumption24Hours(int deviceId, int outletId, Date date) {
		List<DbEnergyOutletConsumption24Hours> list = dbEnergyOutletConsumption24HoursDao
				.findByDeviceIdAndOutletIdAndCreateDate(deviceId, outletId, DbEnergyConsumptionService.startOfDay(date));
		return list.isEmpty() ? null : list.get(0);
	}

	public DbEnergyOutletConsumption24Hours save(DbEnergyOutletConsumption24Hours dbEnergyOutletConsumption24Hours) {
		return dbEnergyOutletConsumption24HoursDao.save(dbEnergyOutletConsumption24Hours);
	}
}
