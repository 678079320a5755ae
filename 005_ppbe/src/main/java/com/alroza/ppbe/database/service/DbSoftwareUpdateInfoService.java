/*
 * Spring service that keeps one software-update record through the DAO, treating the first row
 * findAll returns as the current one. updateSingle looks up that row through
 * getDbSoftwareUpdateInfo, then either saves the given object or copies its values onto the stored
 * row.
 */
package com.alroza.ppbe.database.service;

import com.alroza.ppbe.database.dao.filedb.DbSoftwareUpdateInfoDao;
import com.alroza.ppbe.database.model.filedb.DbSoftwareUpdateInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbSoftwareUpdateInfoService
{
	@Autowired
	private DbSoftwareUpdateInfoDao dbSoftwareUpdateInfoDao;

	public DbSoftwareUpdateInfoService()
	{
	}

	public DbSoftwareUpdateInfo getDbSoftwareUpdateInfo()
	{
		List<DbSoftwareUpdateInfo> list = dbSoftwareUpdateInfoDao.findAll();

		// A null or empty result yields null; when several rows exist, only the first is used.
		if (list != null && !list.isEmpty())
		{
			return list.get(0);
		}
		else
		{
			return null;
		}
	}

	public DbSoftwareUpdateInfo updateSingle(DbSoftwareUpdateInfo dbSoftwareUpdateInfo)
	{
		if (dbSoftwareUpdateInfo == null)
		{
			return null;
		}

		// When a row exists, only its four copied fields change before it is saved again, so its
		// other stored values stay as they were.
		DbSoftwareUpdateInfo dbSui = getDbSoftwareUpdateInfo();
		if (dbSui == null)
		{
			return dbSoftwareUpdateInfoDao.save(dbSoftwareUpdateInfo);
		}

		dbSui.setCurrentVersion(dbSoftwareUpdateInfo.getCurrentVersion());
		dbSui.setPreviousVersion(dbSoftwareUpdateInfo.getPreviousVersion());
		dbSui.setNeedSend(dbSoftwareUpdateInfo.isNeedSend());
		dbSui.setLastUpdateTime(dbSoftwareUpdateInfo.getLastUpdateTime());

		return dbSoftwareUpdateInfoDao.save(dbSui);

	}

	public void saveAll(List<DbSoftwareUpdateInfo> dbSoftwareUpdateInfoList)
	{
		dbSoftwareUpdateInfoDao.saveAll(dbSoftwareUpdateInfoList);
	}

	public void delete(long id)
	{
		dbSoftwareUpdateInfoDao.deleteById(id);

	}

	public void deleteAll()
	{
		dbSoftwareUpdateInfoDao.deleteAll();
	}

	public void initDefaultData()
	{

	}	

}
