/*
 * Looks up, creates, checks and deletes DbDeviceProperty rows keyed by device id and power supply
 * id, and finds temporary rows by source address. The device and power supply getter never returns
 * null: with no match, it builds an unsaved object carrying the two ids, which is stored only if
 * the caller passes it to save. initDefaultData seeds a grid of rows on an empty store.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbDevicePropertyDao;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbDevicePropertyService {

    @Autowired
    private DbDevicePropertyDao dbDevicePropertyDao;
    
    public DbDeviceProperty getDevicePropertyByDeviceIdAndPowerSupplyId(int deviceId, int powerSupplyId){
    	List<DbDeviceProperty> list = dbDevicePropertyDao.findByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
    	DbDeviceProperty deviceProperty;
    	if(list != null && list.size() > 0){
    		// When several rows match, only the first is used.
    		deviceProperty = list.get(0);
    	} else {
    		deviceProperty = new DbDeviceProperty();
    		deviceProperty.setDeviceId(deviceId);
    		deviceProperty.setPowerSupplyId(powerSupplyId);
    	}
        return deviceProperty;
    }
    
    /**
     * Returns true when the query gives null or an empty list, and false when at least one row
     * exists.
     */
    public boolean isDevicePropertyEmpty(int deviceId, int powerSupplyId){
    	List<DbDeviceProperty> list = dbDevicePropertyDao.findByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
    	if(list != null && list.size() > 0){
    		return false;
    	}
        return true;
    }
    
    public List<DbDeviceProperty> getDevicePropertyByPowerSupplyId(int powerSupplyId){
        return dbDevicePropertyDao.findByPowerSupplyId(powerSupplyId);
    }

    public DbDeviceProperty getTempDevicePropertyByAddress(String address){
    	// Only rows with the temp flag set are considered; ordering by id makes the first element
    	// the one with the lowest id, and null comes back when none match.
    	List<DbDeviceProperty> list = dbDevicePropertyDao.findByTempFlagAndSourceAddressOrderById(true, address);
    	if(list != null && list.size() > 0){
    		return list.get(0);
    	}
    	return null;
    }
    
    public void deleteByDeviceIdAndPowerSupplyId(int deviceId, int powerSupplyId){
    	List<DbDeviceProperty> list = dbDevicePropertyDao.findByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
    	
    	if(list != null){
    		list.forEach(deviceProperty -> {
    			if(deviceProperty.getId() != null) {
    				dbDevicePropertyDao.deleteById(deviceProperty.getId());
    			}
            });
    	}
    }
    
    public void save(DbDeviceProperty dbDeviceProperty){
        dbDevicePropertyDao.save(dbDeviceProperty);
    }
    
    public void initDefaultData(){
        int powerSupplyAmount = 4;
        int deviceAmount = 3;
        
        if(dbDevicePropertyDao.findAll().size() == 0){
            // Both bounds are exclusive, so pindex runs from 1 to 3 and dindex from 1 to 2, giving
            // six rows: (1,1), (1,2), (2,1), (2,2), (3,1), (3,2).
            for(int pindex = 1; pindex < powerSupplyAmount; pindex++){
                for(int dindex = 1; dindex < deviceAmount; dindex ++){
                    DbDeviceProperty dbDeviceProperty = new DbDeviceProperty();
                    dbDeviceProperty.setPowerSupplyId(pindex);
                    dbDeviceProperty.setDeviceId(dindex);
                    dbDevicePropertyDao.save(dbDeviceProperty);
                }
            }
        }
    }

}
