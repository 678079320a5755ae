/*
 * Spring service over the energy-country table DAO. Lookups, save and delete pass straight through
 * to the DAO. initDefaultData compares the stored rows with the country energy list held by
 * AgentController and rewrites the whole table from that list when they differ.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.database.dao.filedb.DbEnergyCountryTableDao;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergyCountryTable;
import com.alroza.ppbe.core.country.info.CountryEnergyInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbEnergyCountryTableService {

	@Autowired
	private DbEnergyCountryTableDao dbEnergyCountryTableDao;

	public List<DbEnergyCountryTable> getDbEnergyCountryTableList() {
		return dbEnergyCountryTableDao.findAll();
	}

	public DbEnergyCountryTable getDbEnergyCountryTableByCountryCode(String countryCode) {
		return dbEnergyCountryTableDao.findByCountryCode(countryCode);
	}

	public void save(DbEnergyCountryTable dbEnergyCountryTable) {
		dbEnergyCountryTableDao.save(dbEnergyCountryTable);
	}

	public void delete(long id) {
		dbEnergyCountryTableDao.deleteById(id);
	}

	/**
	 * The table is rebuilt when the row count differs from the default list, or when the first
	 * stored row has an empty locale code. For example, 3 stored rows against 5 defaults causes a
	 * full rewrite. Only the first row's locale is checked.
	 */
	public void initDefaultData() {

		ArrayList<CountryEnergyInfo> defaultCountryInfos = AgentController.getInstance().getCountryEnergyInfos().all();

		List<DbEnergyCountryTable> currentCountryInfos = dbEnergyCountryTableDao.findAll();

		if (currentCountryInfos.size() != defaultCountryInfos.size()
				|| (currentCountryInfos.size() > 0
						&& currentCountryInfos.get(0).getLocaleCode().equalsIgnoreCase(""))) {

			// All existing rows are removed before the defaults are inserted, so the rebuilt table
			// holds exactly one row per default entry and no duplicates.
			dbEnergyCountryTableDao.deleteAll();

			for (CountryEnergyInfo info : defaultCountryInfos) {
				DbEnergyCountryTable infoDb = new DbEnergyCountryTable();
				infoDb.setCountryName(info.getCountryName());
				infoDb.setCountryCode(info.getCountryCode());
				infoDb.setCo2EmittedKg(info.getEmittedCO2Kg());
				infoDb.setCo2EmittedLb(info.getEmittedCO2Lb());
				infoDb.setLocaleCode(info.getLocaleCode());
				infoDb.setCost(info.getElectricCost());
				infoDb.setCurrency(info.getCurrency());
				dbEnergyCountryTableDao.save(infoDb);
			}
		}

	}
}
