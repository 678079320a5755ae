package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbEnergyUseDao;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergyUse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbEnergyUseService {

	@Autowired
	private DbEnergyUseDao dbEnergyUseDao;

	public List<DbEnergyUse> getDbEnergyUses() {
		return dbEnergyUseDao.findAll();
	}

	public void save(DbEnergyUse dbEnergyUse) {
		dbEnergyUseDao.save(dbEnergyUse);
	}

	public void delete(long id) {
		dbEnergyUseDao.deleteById(id);
	}

	/**
	 * Gets energy use history for specified dates
	 * 
	 * @param dateFrom: Starting date in local system time as Date type
	 * @param dateTo:   Ending date in local system time as Date type
	 * @return energy use records ordered by creation date
	 * 
	 */
	public List<DbEnergyUse> filterByInterval(Date dateFrom, Date dateTo) {

		Calendar calMin = Calendar.getInstance();
		calMin.setTime(dateFrom);
		Calendar calMax = Calendar.getInstance();
		calMax.setTime(dateTo);

		// Only the calendar day of each argument is used. The range runs from 00:00:00 on
		// dateFrom's day through 23:59:59 on dateTo's day, both ends inclusive, in the default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String sql = "SELECT * FROM DB_ENERGY_USE WHERE " + "CREATEDATE BETWEEN '"
				+ sdf.format(new Date(calMin.getTimeInMillis())) + " 00:00:00' AND '"
				+ sdf.format(new Date(calMax.getTimeInMillis())) + " 23:59:59' ORDER BY CREATEDATE ASC";

		return dbEnergyUseDao.findListByNativeSql(sql, DbEnergyUse.class);


	}

	/**
	 * Leaves the table untouched, because no default rows exist for energy use.
	 */
	public void initDefaultData() {

		// do nothing

	}
}
