package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbEnergyOutletConsumption365DaysDao;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyOutletConsumption365Days;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The daily energy of one outlet of a device, one row a year, dated at
 * midnight of the year's first day.
 */
@Service
public class DbEnergyOutletConsumption365DaysService {
	@Autowired
	private DbEnergyOutletConsumption365DaysDao dbEnergyOutletConsumption365DaysDao;

	/**
	 * The row of the year that date falls in; null when nothing was recorded that year.
	 */
	public DbEnergyOutletConsumption365Days getEnergyOutletConsumption365Days(int deviceId, int outletId, Date date) {
		List<DbEnergyOutletConsumption365Days> list = dbEnergyOutletConsumption365DaysDao
				.findByDeviceIdAndOutletIdAndCreateDate(deviceId, outletId, DbEnergyConsumptionService.startOfYear(date));
		return list.isEmpty() ? null : list.get(0);
	}

	public DbEnergyOutletConsumption365Days save(DbEnergyOutletConsumption365Days dbEnergyOutletConsumption365Days) {
		return dbEnergyOutletConsumption365DaysDao.save(dbEnergyOutletConsumption365Days);
	}
}
