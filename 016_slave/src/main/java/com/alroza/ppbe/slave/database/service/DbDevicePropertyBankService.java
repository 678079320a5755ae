/*
 * Queries and deletes DbDevicePropertyBank rows, either by device and power supply ids or by
 * owning device property id. Both delete methods look the rows up first and then remove them one
 * at a time by id, so the lookup queries decide what gets deleted. initDefaultData seeds nothing.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbDevicePropertyBankDao;
import com.alroza.ppbe.slave.database.model.filedb.DbDevicePropertyBank;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbDevicePropertyBankService {

    @Autowired
    private DbDevicePropertyBankDao dbDevicePropertyBankDao;

    public List<DbDevicePropertyBank> getDevicePropertyBankByDeviceIdAndPowerSupplyId(int deviceId, int powerSupplyId){
        return dbDevicePropertyBankDao.findByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
    }

    public List<DbDevicePropertyBank> getDevicePropertyBankByDevicePropertyId(Long devicePropertyId){
        return dbDevicePropertyBankDao.findByDevicePropertyId(devicePropertyId);
    }

    public DbDevicePropertyBank getDevicePropertyBankByDeviceIdAndPowerSupplyIdAndBankId(int deviceId, int powerSupplyId, int bankId){
        return dbDevicePropertyBankDao.findByDeviceIdAndPowerSupplyIdAndBankId(deviceId, powerSupplyId, bankId);
    }

    public void deleteByDeviceIdAndPowerSupplyId(int deviceId, int powerSupplyId){
        List<DbDevicePropertyBank> devicePropertyBanks = getDevicePropertyBankByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
        if(!devicePropertyBanks.isEmpty()){
            for(DbDevicePropertyBank dbDevicePropertyBank : devicePropertyBanks){
                // Null entries and entries without an id are skipped, so deleteById is never given
                // a null id.
                if(dbDevicePropertyBank != null && dbDevicePropertyBank.getId() != null){
                    dbDevicePropertyBankDao.deleteById(dbDevicePropertyBank.getId());
                }
            }
        }
    }

    public void deleteByDevicePropertyId(Long devicePropertyId){
        List<DbDevicePropertyBank> devicePropertyBanks = getDevicePropertyBankByDevicePropertyId(devicePropertyId);
        if(!devicePropertyBanks.isEmpty()){
            for(DbDevicePropertyBank dbDevicePropertyBank : devicePropertyBanks){
                // Uses the same id-by-id removal as the device and power supply variant, keyed by
                // the owning property id.
                if(dbDevicePropertyBank != null && dbDevicePropertyBank.getId() != null){
                    dbDevicePropertyBankDao.deleteById(dbDevicePropertyBank.getId());
                }
            }
        }
    }

    public void save(DbDevicePropertyBank dbDevicePropertyBank){
        dbDevicePropertyBankDao.save(dbDevicePropertyBank);
    }

    /**
     * Left empty, so startup creates no bank rows; they exist only once save is called.
     */
    public void initDefaultData(){

    }
}
