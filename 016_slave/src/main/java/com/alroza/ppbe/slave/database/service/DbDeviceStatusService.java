/*
 * Wraps the device-status DAO for lookups keyed by device id and power supply id, and handles the
 * no-row case itself. The getter builds an unsaved object, the empty check returns true, and
 * delete removes each matching row that has an id. initDefaultData seeds rows only when the table
 * is completely empty, so repeated calls add nothing.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbDeviceStatusDao;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceStatus;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbDeviceStatusService {

	@Autowired
	private DbDeviceStatusDao dbDeviceStatusDao;
	
	/**
	 * When several rows match, the first one the DAO returns is used. When none match, the new
	 * object carries just the two ids and is not stored until it is passed to save.
	 */
	public DbDeviceStatus getDeviceStatusByDeviceIdAndPowerSupplyId(int deviceId, int powerSupplyId) {
		List<DbDeviceStatus> list = this.dbDeviceStatusDao.findByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
		DbDeviceStatus dbDeviceStatus;
		if (list != null && list.size() > 0) {
			dbDeviceStatus = list.get(0);
		} else {
			dbDeviceStatus = new DbDeviceStatus();
			dbDeviceStatus.setDeviceId(deviceId);
			dbDeviceStatus.setPowerSupplyId(powerSupplyId);
		}
		return dbDeviceStatus;
	}
	
	public boolean isDeviceStatusEmpty(int deviceId, int powerSupplyId) {
		List<DbDeviceStatus> list = this.dbDeviceStatusDao.findByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
		if (list != null && list.size() > 0) {
			return false;
		} else {
			return true;
		}
	}
	
	public List<DbDeviceStatus> getDeviceStatusByPowerSupplyId(int powerSupplyId) {
		return this.dbDeviceStatusDao.findByPowerSupplyId(powerSupplyId);
	}
	
	/**
	 * Rows whose id is null are skipped; a null or empty result deletes nothing.
	 */
	public void deleteByDeviceIdAndPowerSupplyId(int deviceId, int powerSupplyId) {
		List<DbDeviceStatus> list = this.dbDeviceStatusDao.findByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);		
		if(list != null){
			list.forEach(dbDeviceStatus -> {
				if(dbDeviceStatus.getId() != null){
					this.dbDeviceStatusDao.deleteById(dbDeviceStatus.getId());
				}				
			});
		}
	}
	public void save(DbDeviceStatus dbDeviceStatus) {
		this.dbDeviceStatusDao.save(dbDeviceStatus);
	}

	public void initDefaultData() {
		int PBE_PDU_LOAD_GROUP_NUM = 4;
		int PBE_OUTLET_GROUP_NUM = 3;
		if (this.dbDeviceStatusDao.findAll().size() == 0) {
			// Both loops use a strict "<", so powerSupplyId runs 1 to 3 and deviceId 1 to 2,
			// giving six rows.
			for (int i = 1; i < PBE_PDU_LOAD_GROUP_NUM; i++) {
				for (int k = 1; k < PBE_OUTLET_GROUP_NUM; k++) {
					DbDeviceStatus dbDeviceStatus = new DbDeviceStatus();
					dbDeviceStatus.setPowerSupplyId(i);
					dbDeviceStatus.setDeviceId(k);
					this.dbDeviceStatusDao.save(dbDeviceStatus);
				}
			}
		}
	}
}
