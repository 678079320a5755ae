package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbEnergyOutletConsumption24HoursDao;
import com.alroza.ppbe.center.database.dao.filedb.DbEnergyOutletConsumption365DaysDao;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyOutletConsumption24Hours;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyOutletConsumption365Days;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The energy charts of one outlet of a device, built as DbEnergyConsumptionService builds a
 * node's.
 */
@Service
public class DbEnergyOutletConsumptionService {

	@Autowired
	private DbEnergyOutletConsumption24HoursDao dbEnergyOutletConsumption24HoursDao;
	@Autowired
	private DbEnergyOutletConsumption365DaysDao dbEnergyOutletConsumption365DaysDao;

	public Map<Integer, Map<Integer, Map<Integer, Double>>> getAllTimeData(int deviceId, int outletId, Date currentDate,
			Date setupDate, Map<Long, Float> costs) {
		List<List<String>> hours = new ArrayList<>();
		for (DbEnergyOutletConsumption24Hours row : dbEnergyOutletConsumption24HoursDao
				.findByDeviceIdAndOutletIdAndCreateDate(deviceId, outletId, DbEnergyConsumptionService.startOfDay(currentDate))) {
			hours.add(row.getHoursLoadWhList());
		}
		Map<Integer, List<List<String>>> daysByYear = new HashMap<>();
		for (DbEnergyOutletConsumption365Days row : dbEnergyOutletConsumption365DaysDao.findByDeviceIdAndOutletId(deviceId,
				outletId)) {
			Calendar created = Calendar.getInstance();
			created.setTime(row.getCreateDate());
			daysByYear.computeIfAbsent(created.get(Calendar.YEAR), y -> new ArrayList<>()).add(row.getDaysLoadWhList());
		}
		return DbEnergyConsumptionService.compose(hours, daysByYear, currentDate, setupDate, costs);
	}
}
