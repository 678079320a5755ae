/*
 * Keeps a single energywise record. initDefaultData inserts one default-constructed row when the
 * table is empty, and getDbEnergywise reads the first row back.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbEnergywiseDao;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywise;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbEnergywiseService 
{
	@Autowired
	private DbEnergywiseDao dbEnergywiseDao;
	
	public DbEnergywise getDbEnergywise() 
	{
		// Throws IndexOutOfBoundsException on an empty table, so initDefaultData must run before
		// this is read.
		return dbEnergywiseDao.findAll().get(0);
	}

	public void save(DbEnergywise dbEnergywise) 
	{
		dbEnergywiseDao.save(dbEnergywise);// insert && update
	}
	
	public void initDefaultData() 
    {    	
    	List<DbEnergywise> dbEnergywiseList = dbEnergywiseDao.findAll();
		if(dbEnergywiseList.size() == 0)
		{
			DbEnergywise dbEnergywise = new DbEnergywise();
	    	
			dbEnergywiseDao.save(dbEnergywise);
		}
    }
}
