/*
 * Wraps the equipment DAO with lookups by device, protected device, outlet and id, plus save and
 * delete. Each method passes straight to one DAO call, except the entity delete, which checks for
 * existence first.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbEquipmentDao;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbEquipmentService
{
	@Autowired
	private DbEquipmentDao dbEquipmentDao;

	public List<DbEquipment> geEquipmentsByDeviceId(int deviceId)
	{
		return dbEquipmentDao.findByDeviceId(deviceId);
	}

	public List<DbEquipment> geEquipments()
	{
		return dbEquipmentDao.findAll();
	}
	
	public List<DbEquipment> geEquipmentsByProtectedDeviceId(int protectedDeviceId) 
	{
		return dbEquipmentDao.findByProtectedDeviceId(protectedDeviceId);
	}
	
	public DbEquipment geEquipmentsByProtectedDeviceIdAndOutletId(int protectedDeviceId, int outletId) 
	{
		return dbEquipmentDao.findByProtectedDeviceIdAndOutletId(protectedDeviceId, outletId);
	}
	
	public DbEquipment geEquipmentById(int id) 
	{
		// Returns null rather than an empty Optional when no row has the id, so callers must
		// null-check the result.
		return dbEquipmentDao.findById(id).orElse(null);
	}

	public DbEquipment save(DbEquipment dbEquipment)
	{
		return dbEquipmentDao.save(dbEquipment);// insert && update
	}

	public void delete(DbEquipment dbEquipment)
	{
		// A null argument is ignored, and so is an id that no longer exists, so deleting the same
		// entity twice does nothing the second time.
		if (dbEquipment != null)
		{
			if (dbEquipmentDao.existsById(dbEquipment.getId()))
			{
				dbEquipmentDao.deleteById(dbEquipment.getId());
			}
		}
	}

	public void delete(int dbEquipmentId)
	{
		// Unlike the entity overload, this skips the existence check and hands the id straight to
		// deleteById.
		dbEquipmentDao.deleteById(dbEquipmentId);
	}
	
	public void deleteByProtectedDeviceId(Integer protectedDeviceId)
	{
		dbEquipmentDao.deleteByProtectedDeviceId(protectedDeviceId);
	}
}
