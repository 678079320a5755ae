/*
 * Spring service exposing equipment records through DbEquipmentDao. Records can be looked up by
 * device, by protected device, or by protected device and outlet together. It also saves records
 * and deletes them by entity, by id or by protected device.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbDevicePreferenceDao;
import com.alroza.ppbe.agent.database.dao.filedb.DbEquipmentDao;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbEquipmentService {

	@Autowired
	private DbEquipmentDao dbEquipmentDao;

	@Autowired
	private DbDevicePreferenceDao dbDevicePreferenceDao;

	public List<DbEquipment> geEquipmentsByDeviceId(int deviceId) {
		return dbEquipmentDao.findByDeviceId(deviceId);
	}

	public List<DbEquipment> geEquipments() {
		return dbEquipmentDao.findAll();
	}

	public List<DbEquipment> geEquipmentsByProtectedDeviceId(int protectedDeviceId) {
		return dbEquipmentDao.findByProtectedDeviceId(protectedDeviceId);
	}

	public DbEquipment geEquipmentsByProtectedDeviceIdAndOutletId(int protectedDeviceId, int outletId) {
		return dbEquipmentDao.findByProtectedDeviceIdAndOutletId(protectedDeviceId, outletId);
	}

	public DbEquipment geEquipmentById(int id) {
		// Returns null rather than an empty Optional when no equipment has this id.
		return dbEquipmentDao.findById(id).orElse(null);
	}

	public DbEquipment save(DbEquipment equipment) {
		return dbEquipmentDao.save(equipment);
	}

	public void delete(DbEquipment equipment) {

		// A null equipment, or one whose id is not stored, is ignored without calling deleteById.
		if (equipment != null && dbEquipmentDao.existsById(equipment.getId())) {
			dbEquipmentDao.deleteById(equipment.getId());
		}
	}

	public void delete(int id) {
		// Unlike the entity overload, this passes the id to deleteById with no existence check.
		dbEquipmentDao.deleteById(id);
	}


	public void deleteByProtectedDeviceId(Integer protectedDeviceId) {
		dbEquipmentDao.deleteByProtectedDeviceId(protectedDeviceId);
	}

}
