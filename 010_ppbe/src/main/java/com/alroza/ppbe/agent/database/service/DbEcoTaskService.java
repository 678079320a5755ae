package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbEcoTaskDao;
import com.alroza.ppbe.agent.database.model.filedb.DbEcoTask;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service over DbEcoTaskDao.
 */
@Service
public class DbEcoTaskService
{
	@Autowired
	private DbEcoTaskDao			dbEcoTaskDao;
	
	/**
	 * Assumes at least one task exists for the device. An empty result makes get(0) throw
	 * IndexOutOfBoundsException. With several tasks, the first in DAO order is returned.
	 */
	public DbEcoTask getDbEcoTask(int deviceId)
	{
		List<DbEcoTask> dbEcoTasks = dbEcoTaskDao.findByDeviceId(deviceId);		
		return dbEcoTasks.get(0);
	}
	
	public List<DbEcoTask> getDbEcoTasks()
	{
		return dbEcoTaskDao.findAll();
	}

	public void save(DbEcoTask ecoTask)
	{
		dbEcoTaskDao.save(ecoTask);
	}

	/**
	 * Creates a default task (pause 9, resume 18) when the device has none. Otherwise each
	 * task of the device has a missing hour filled in. It is saved only if one of its hours was
	 * null.
	 */
	public void initDefaultData(int deviceId)
	{		
		List<DbEcoTask> dbEcoTasks = dbEcoTaskDao.findByDeviceId(deviceId);
		
		Boolean shouldSave = false;
		if (dbEcoTasks.size() == 0)
		{
			DbEcoTask dbEcoTask = new DbEcoTask();			
			dbEcoTask.setDeviceId(deviceId);
			dbEcoTask.setPauseHour(9);
			dbEcoTask.setResumeHour(18);
			dbEcoTaskDao.save(dbEcoTask);
		} else
		{
			for (DbEcoTask dbEcoTask : dbEcoTasks)
			{

				// Reset for each task so one task's change never causes another to be saved.
				shouldSave = false;
				if (dbEcoTask.getId() != null)
				{
					
					if (dbEcoTask.getPauseHour() == null)
					{
						dbEcoTask.setPauseHour(9);
						shouldSave = true;
					}
					if (dbEcoTask.getResumeHour() == null)
					{
						dbEcoTask.setResumeHour(18);
						shouldSave = true;
					}

					if (shouldSave)
					{
						dbEcoTaskDao.save(dbEcoTask);
					}
					
				}
			}
		}
	}
}
