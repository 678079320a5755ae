package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbEnergySettingDao;
import com.alroza.ppbe.center.database.model.filedb.DbEnergySetting;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbEnergySettingService 
{
	@Autowired
	private DbEnergySettingDao dbEnergySettingDao;
	
	/**
	 * Returns the first row. Throws if the table is empty, so initDefaultData must have run first.
	 */
	public DbEnergySetting getDbEnergySetting() 
	{
		return dbEnergySettingDao.findAll().get(0);
	}

	public void save(DbEnergySetting dbEnergySetting) 
	{
		dbEnergySettingDao.save(dbEnergySetting);// insert && update
	}
	
	public void initDefaultData() 
    {	     
    	// Seeds one default row only when the table has none, so repeated calls never add
    	// duplicates.
    	List<DbEnergySetting> dbEnergySettings = dbEnergySettingDao.findAll();
    	if(dbEnergySettings.size() == 0)
    	{
    		DbEnergySetting dbEnergySetting = new DbEnergySetting();
    		dbEnergySetting.setCountryCode("US");
    		dbEnergySetting.setCo2Emitted(0.0f);
    		dbEnergySetting.setCo2EmittedUnit(0);
    		dbEnergySettingDao.save(dbEnergySetting);
		}
    }
}
