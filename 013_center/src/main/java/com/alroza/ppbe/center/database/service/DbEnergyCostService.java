package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbEnergyCostDao;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyCost;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service over DbEnergyCostDao.
 */
@Service
public class DbEnergyCostService
{
	@Autowired
	private DbEnergyCostDao		dbEnergyCostDao;
	
	public List<DbEnergyCost> getDbEnergyCosts()
	{
		return dbEnergyCostDao.findAll();
	}
	
	public DbEnergyCost getDbEnergyCost(long energyCountryTableId)
	{
		// Returns null rather than an empty Optional when no row has this id.
		return dbEnergyCostDao.findById(energyCountryTableId).orElse(null);
	}

	public void save(DbEnergyCost dbEnergyCost)
	{
		dbEnergyCostDao.save(dbEnergyCost);
	}

	public void saveAll(List<DbEnergyCost> dbEnergyCosts)
	{
		dbEnergyCostDao.saveAll(dbEnergyCosts);
	}

	public void delete(long energyCountryTableId)
	{
		dbEnergyCostDao.deleteById(energyCountryTableId);
	}

	public void deleteAll()
	{
		dbEnergyCostDao.deleteAll();
	}

	/**
	 * Seeds nothing; the energy cost table starts empty.
	 */
	public void initDefaultData()
	{

	}
}
