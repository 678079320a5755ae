/*
 * Spring service for schedule rows. It covers lookups by id or off time, saves, and deletes.
 * initDefaultData inserts one placeholder schedule when the table is empty.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbScheduleDao;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbScheduleService{

	@Autowired
	private DbScheduleDao dbScheduleDao;

	public List<DbSchedule> getDbSchedules() {
		return dbScheduleDao.findAll();
	}

	public List<DbSchedule> getDbSchedules(long toffTime){
		// Matches rows whose off time equals toffTime exactly. It is not a range query.
		return dbScheduleDao.findByOffTime(toffTime);
	}

	public DbSchedule getDbSchedule(Long id) {
		return dbScheduleDao.findById(id).orElse(null);
	}

	public void delete(Long id) {
		// A null id is ignored instead of being passed to deleteById.
		if (id != null) {
			dbScheduleDao.deleteById(id);
		}
	}

	public void deleteAll() {
		dbScheduleDao.deleteAll();
	}

	public void save(DbSchedule dbSchedule) {
		dbScheduleDao.save(dbSchedule);
	}

	public void saveAll(List<DbSchedule> dbSchedules) {
		dbScheduleDao.saveAll(dbSchedules);
	}

	/**
	 * Inserts a single inactive schedule described as test data, for outlet 0. Its on and off
	 * times are both set to the current time, and it is only added when the table has no rows.
	 */
	public void initDefaultData() {
		// init default data
		int count = dbScheduleDao.findAll().size();

		if (count == 0) {
			// Only populate test data if table is empty
			DbSchedule dbManager = new DbSchedule();
			dbManager.setActive(false);
			dbManager.setDescription("test data");
			dbManager.setOffTime((new Date()).getTime());
			dbManager.setOnTime((new Date()).getTime());
			dbManager.setOutletId(0);

			dbScheduleDao.save(dbManager);
		}
	}


}
