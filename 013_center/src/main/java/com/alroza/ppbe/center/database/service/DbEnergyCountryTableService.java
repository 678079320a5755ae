package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbEnergyCountryTableDao;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyCountryTable;
import com.alroza.ppbe.core.country.info.CountryEnergyInfo;
import com.alroza.ppbe.core.country.info.CountryEnergyInfos;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service over DbEnergyCountryTableDao. The table mirrors the country energy list
 * (CountryEnergyInfo.json on the class path).
 */
@Service
public class DbEnergyCountryTableService
{
	@Autowired
	private DbEnergyCountryTableDao		dbEnergyCountryTableDao;
		
	public List<DbEnergyCountryTable> getDbEnergyCountryTableList()
	{
		return dbEnergyCountryTableDao.findAll();
	}
	
	public DbEnergyCountryTable getDbEnergyCountryTableByCountryCode(String countryCode)
	{
		return dbEnergyCountryTableDao.findByCountryCode(countryCode);
	}

	public void save(DbEnergyCountryTable dbEnergyCountryTable)
	{
		dbEnergyCountryTableDao.save(dbEnergyCountryTable);
	}

	public void delete(long energyCountryTableId)
	{
		dbEnergyCountryTableDao.deleteById(energyCountryTableId);
	}

	/**
	 * Rebuilds the table from the country energy list, unless it already has the same number of
	 * rows and its first row has a locale code.
	 */
	public void initDefaultData()
	{
		ArrayList<CountryEnergyInfo> countryEnergyInfos = new CountryEnergyInfos().all();

		List<DbEnergyCountryTable> currentDbEnergyCountryTables = dbEnergyCountryTableDao.findAll();

		// A different row count triggers a rebuild. For example, 200 stored rows against 201
		// countries rebuilds everything. Only the first row's locale code is checked for
		// emptiness; other rows are not inspected.
		if (currentDbEnergyCountryTables.size() != countryEnergyInfos.size() ||
				(currentDbEnergyCountryTables.size() > 0 &&
						currentDbEnergyCountryTables.get(0).getLocaleCode().equalsIgnoreCase("")))
		{
			// Deletes every row before reinserting, so any edits to stored rows are lost and rows
			// get new ids.
			dbEnergyCountryTableDao.deleteAll();
			for (CountryEnergyInfo countryEnergyInfo : countryEnergyInfos)
			{
				DbEnergyCountryTable dbEnergyCountryTable = new DbEnergyCountryTable();
				dbEnergyCountryTable.setCountryName(countryEnergyInfo.getCountryName());
				dbEnergyCountryTable.setCountryCode(countryEnergyInfo.getCountryCode());
				dbEnergyCountryTable.setCo2EmittedKg(countryEnergyInfo.getEmittedCO2Kg());
				dbEnergyCountryTable.setCo2EmittedLb(countryEnergyInfo.getEmittedCO2Lb());
				dbEnergyCountryTable.setLocaleCode(countryEnergyInfo.getLocaleCode());
				dbEnergyCountryTable.setCost(countryEnergyInfo.getElectricCost());
				dbEnergyCountryTable.setCurrency(countryEnergyInfo.getCurrency());
				// Saved one row at a time; a failure partway leaves the table holding only the
				// countries saved so far.
				dbEnergyCountryTableDao.save(dbEnergyCountryTable);
			}
		}

	}
}
