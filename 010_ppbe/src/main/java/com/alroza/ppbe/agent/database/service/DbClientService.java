/*
 * Thin lookup and write layer over the client DAO, querying clients by device, by protected
 * device, by that device's outlet, by numeric id or by uid. The single-client lookups return one
 * DbClient, and getClientById maps an absent row to null.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbClientDao;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbClientService {
	
	@Autowired
	private DbClientDao dbClientDao;
	
	public List<DbClient> getClientsByDeviceId(int deviceId){
		return dbClientDao.findByDeviceId(deviceId);
	}
	
	public List<DbClient> getClientsByProtectedDeviceId(int protectedDeviceId) {
		return dbClientDao.findByProtectedDeviceId(protectedDeviceId);
	}

	public DbClient getClientsByProtectedDeviceIdAndProtectedDeviceOutletId(int protectedDeviceId, int protectedDeviceOutletId) {
		return dbClientDao.findByProtectedDeviceIdAndProtectedDeviceOutletId(protectedDeviceId, protectedDeviceOutletId);
	}

	public DbClient getClientById(int id) {
		return dbClientDao.findById(id).orElse(null);
	}
	
	public DbClient getClientByUid(String uid) {
		return dbClientDao.findByUid(uid);
	}

	public List<DbClient> getClients() {
		return dbClientDao.findAll();
	}
	
	public void save(DbClient client) {
		dbClientDao.save(client);
	}
	
	public void delete(Integer id) {
		// A null id is skipped instead of reaching deleteById.
		if(id != null) {
			dbClientDao.deleteById(id);
		}
	}
	
	/**
	 * Removes the clients tied to the given protected device through a single DAO call.
	 */
	public void deleteByProtectedDeviceId(Integer protectedDeviceId) {
		dbClientDao.deleteByProtectedDeviceId(protectedDeviceId);
	}
}
