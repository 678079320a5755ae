/*
 * Reads and writes power-supply rows. The single-row getters take the first element of the DAO
 * result, so they need at least one row. initDefaultData provides those rows by seeding
 * powerSupplyId 1 to 4 when the table is empty.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbPowerSupplyDao;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbPowerSupplyService {

	@Autowired
	private DbPowerSupplyDao dbPowerSupplyDao;

	/**
	 * Throws IndexOutOfBoundsException on an empty table; with several rows, the DAO's first one
	 * is returned.
	 */
	public DbPowerSupply getDbPowerSupply() {
		return this.dbPowerSupplyDao.findAll().get(0);
	}

	public List<DbPowerSupply> getDbPowerSupplies() {
		return this.dbPowerSupplyDao.findAll();
	}

	/**
	 * Same rule: an id with no row throws instead of returning null.
	 */
	public DbPowerSupply getDbPowerSupplyById(int powerSupplyId) {
		return this.dbPowerSupplyDao.findByPowerSupplyId(powerSupplyId).get(0);
	}

	public void save(DbPowerSupply dbPowerSupply) {
		this.dbPowerSupplyDao.save(dbPowerSupply);
	}

	public void saveAll(List<DbPowerSupply> dbPowerSupplies) {
		this.dbPowerSupplyDao.saveAll(dbPowerSupplies);
	}

	public void deleteAll() {
		this.dbPowerSupplyDao.deleteAll();
	}

	public void initDefaultData() {
		List<DbPowerSupply> powerSupplyList = this.dbPowerSupplyDao.findAll();
		if (powerSupplyList.size() == 0) {
			for (int i = 1; i <= 4; i++) {
				DbPowerSupply dbPowerSupply = new DbPowerSupply();
				dbPowerSupply.setPowerSupplyId(i);
				powerSupplyList.add(dbPowerSupply);
			}
			this.dbPowerSupplyDao.saveAll(powerSupplyList);
		}
	}
}
