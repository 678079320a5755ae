/*
 * Reads and writes DbDevice rows, which are grouped by power supply id and told apart by the role
 * constants defined here. Several getters take the first element of a query result, so they fail
 * on an empty result instead of returning null. initDefaultData fills an empty store with one
 * device of each role for power supply ids 1 through 4.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbDeviceDao;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbDeviceService {
	/**
	 * Role values stored in deviceRole and used by initDefaultData and
	 * getByPowerSupplyIdAndDeviceRole.
	 */
	public static final int POWER_SUPPLY_MASTER_DEVICE = 1;
	public static final int POWER_SUPPLY_SLAVE_DEVICE = 2;
	public static final int POWER_SUPPLY_SLAVE_PARALLEL_DEVICE = 3;

    @Autowired
    private DbDeviceDao dbDeviceDao;
    
    public DbDevice getDbDevice(){
        return dbDeviceDao.findAll().get(0);
    }
    
    public List<DbDevice> getDbDevices(){
        return dbDeviceDao.findAll();
    }
    
    public List<DbDevice> getByPowerSupplyId(int powerSupplyId){
        return dbDeviceDao.findByPowerSupplyId(powerSupplyId);
    }
    
    public DbDevice getById(Long id){
        // Optional.get throws NoSuchElementException when no row has the id.
        return dbDeviceDao.findById(id).get();
    }
    
    public DbDevice getByPowerSupplyIdAndDeviceRole(int powerSupplyId, int deviceRole){
    	// Throws IndexOutOfBoundsException when no device has this role on that power supply; when
    	// several do, the first is returned.
    	return dbDeviceDao.findByPowerSupplyIdAndDeviceRole(powerSupplyId, deviceRole).get(0);
    }
    
    public DbDevice getByPowerSupplyIdAndAddress(int powerSupplyId, String address){
    	return dbDeviceDao.findByPowerSupplyIdAndAddress(powerSupplyId, address);
    }
    
    public DbDevice getByPduId(int pduId){
        return dbDeviceDao.findByPduId(pduId);
    }
    
    public void save(DbDevice dbDevice){
        dbDeviceDao.save(dbDevice);
    }
    
    public void save(List<DbDevice> dbDevices){
        dbDeviceDao.saveAll(dbDevices);
    }
    
    public void deleteAll(){
        dbDeviceDao.deleteAll();
    }
    
    public void initDefaultData(){
    	List<DbDevice> dbDevices = dbDeviceDao.findAll();
        if(dbDevices.size() == 0){
        	// Each pass builds a master, a slave and a slave parallel device for the same power
        	// supply id and adds them to the list returned by findAll.
        	for(int index = 1; index <= 4; index++) {
        		DbDevice masterDbDevice = new DbDevice();
        		masterDbDevice.setPowerSupplyId(index);
            	masterDbDevice.setDeviceRole(POWER_SUPPLY_MASTER_DEVICE);
            	
            	DbDevice slaveDbDevice = new DbDevice();
            	slaveDbDevice.setPowerSupplyId(index);
            	slaveDbDevice.setDeviceRole(POWER_SUPPLY_SLAVE_DEVICE);
            	
            	DbDevice slaveParallelDbDevice = new DbDevice();
            	slaveParallelDbDevice.setPowerSupplyId(index);
            	slaveParallelDbDevice.setDeviceRole(POWER_SUPPLY_SLAVE_PARALLEL_DEVICE);
            	
            	dbDevices.add(masterDbDevice);
            	dbDevices.add(slaveDbDevice);
            	dbDevices.add(slaveParallelDbDevice);
            	
            	dbDeviceDao.saveAll(dbDevices);
        	}
        }
    }
}
