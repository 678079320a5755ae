/*
 * Spring service that passes protected-device lookups, saves and deletes through to
 * DbProtectedDeviceDao. Devices can be found by owning device id, by their own id, by address, or
 * by device id and outlet together.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbProtectedDeviceDao;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbProtectedDeviceService {

	@Autowired
	private DbProtectedDeviceDao dbProtectedDeviceDao;

	public List<DbProtectedDevice> getProtectedDevices(int deviceId) {
		return dbProtectedDeviceDao.findByDeviceId(deviceId);
	}

	public DbProtectedDevice getProtectedDeviceById(int id) {
		// Returns null rather than an empty Optional when no protected device has this id.
		return dbProtectedDeviceDao.findById(id).orElse(null);
	}

	public DbProtectedDevice getProtectedDeviceByAddress(String address) {
		// Returns a single entity, so the DAO is expected to find at most one device per address.
		return dbProtectedDeviceDao.findByAddress(address);
	}

	public DbProtectedDevice getProtectedDeviceByDeviceIdAndOutlet(int deviceId, int outlet) {
		// Looks up the single protected device attached to the given outlet of a device.
		return dbProtectedDeviceDao.findByDeviceIdAndOutlet(deviceId, outlet);
	}

	public void save(DbProtectedDevice protectedDevice) {
		dbProtectedDeviceDao.save(protectedDevice);
	}

	public void delete(int id) {
		dbProtectedDeviceDao.deleteById(id);
	}
}
