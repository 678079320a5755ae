package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbEnergyConsumption24HoursDao;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyConsumption24Hours;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The hourly energy of a device (node type 0) or group (node type 1), one row a day, dated at
 * that day's midnight.
 */
@Service
public class DbEnergyConsumption24HoursService {
	@Autowired
	private DbEnergyConsumption24HoursDao dbEnergyConsumption24HoursDao;

	/**
	 * The row of the day that date falls on; null when nothing was recorded that day.
	 */
	public DbEnergyConsumption24Hours getEnergyConsumption24Hours(int nodeId, int nodeType, Date date) {
		List<DbEnergyConsumption24Hours> list = dbEnergyConsumption24HoursDao
				.findByNodeIdAndNodeTypeAndCreateDate(nodeId, nodeType, DbEnergyConsumptionService.startOfDay(date));
		return list.isEmpty() ? null : list.get(0);
	}

	public DbEnergyConsumption24Hours save(DbEnergyConsumption24Hours dbEnergyConsumption24Hours) {
		return dbEnergyConsumption24HoursDao.save(dbEnergyConsumption24Hours);
	}
}
