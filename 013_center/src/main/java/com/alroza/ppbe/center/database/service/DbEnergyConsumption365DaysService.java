package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbEnergyConsumption365DaysDao;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyConsumption365Days;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The daily energy of a device (node type 0) or group (node type 1), one row a year, dated at
 * midnight of the year's first day.
 */
@Service
public class DbEnergyConsumption365DaysService {
	@Autowired
	private DbEnergyConsumption365DaysDao dbEnergyConsumption365DaysDao;

	/**
	 * The row of the year that date falls in; null when nothing was recorded that year.
	 */
	public DbEnergyConsumption365Days getEnergyConsumption365Days(int nodeId, int nodeType, Date date) {
		List<DbEnergyConsumption365Days> list = dbEnergyConsumption365DaysDao
				.findByNodeIdAndNodeTypeAndCreateDate(nodeId, nodeType, DbEnergyConsumptionService.startOfYear(date));
		return list.isEmpty() ? null : list.get(0);
	}

	public DbEnergyConsumption365Days save(DbEnergyConsumption365Days dbEnergyConsumption365Days) {
		return dbEnergyConsumption365DaysDao.save(dbEnergyConsumption365Days);
	}
}
