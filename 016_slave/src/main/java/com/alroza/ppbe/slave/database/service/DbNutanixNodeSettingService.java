package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbNutanixNodeSettingDao;
import com.alroza.ppbe.slave.database.model.filedb.DbNutanixNodeSetting;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbNutanixNodeSettingService
{
	@Autowired
	private DbNutanixNodeSettingDao dbNutanixNodeSettingDao;

	public DbNutanixNodeSetting save(DbNutanixNodeSetting dbNutanixNodeSetting)
	{
		return dbNutanixNodeSettingDao.save(dbNutanixNodeSetting);// insert && update
	}
	
	public void saveAll(List<DbNutanixNodeSetting> dbNutanixNodeSettings)
	{
		dbNutanixNodeSettingDao.saveAll(dbNutanixNodeSettings);
	}

	public List<DbNutanixNodeSetting> getDbNutanixNodeSettings()
	{
		return dbNutanixNodeSettingDao.findAll();
	}

	public DbNutanixNodeSetting getDbNutanixNodeSetting(int nodeId)
	{
		return dbNutanixNodeSettingDao.findByNodeId(nodeId);
	}

	/**
	 * Seeds four nodes, with ids 1 to 4 and empty address and credential fields, only when the
	 * table is empty. Existing rows are never touched.
	 */
	public void initDefaultData()
	{
		if (dbNutanixNodeSettingDao.findAll().size() == 0)
		{
			// Each node is stored with its own save call.
			for (int i = 1; i <= 4; i++)
			{
				DbNutanixNodeSetting dbNutanixNodeSetting = new DbNutanixNodeSetting();
				dbNutanixNodeSetting.setNodeId(i);
				dbNutanixNodeSetting.setCvmAddress("");
				dbNutanixNodeSetting.setCvmUserName("");
				dbNutanixNodeSetting.setCvmPassword("");
				dbNutanixNodeSetting.setHostAddress("");
				dbNutanixNodeSetting.setHostPassword("");
				dbNutanixNodeSetting.setHostUserName("");

				dbNutanixNodeSettingDao.save(dbNutanixNodeSetting);
			}
		}
	}
}
