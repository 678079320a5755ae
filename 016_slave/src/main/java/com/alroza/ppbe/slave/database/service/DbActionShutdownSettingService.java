/*
 * Seeds and maintains the single shutdown settings record, choosing its defaults from the host it
 * runs on. initDefaultData starts from a 120 second delay and a shutdown type based on hibernate
 * support. It then applies the Windows, server-name and Linux rules in order, each able to
 * override earlier choices, and copies the final delay into the OS shutdown time. On later starts
 * it only repairs a zero shutdown time.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbActionShutdownSettingDao;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.utility.net.NetworkInfo;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.Hibernate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionShutdownSettingService {

    @Autowired
    private DbActionShutdownSettingDao dbActionShutdownSettingDao;
    
    public DbActionShutdownSetting getDbActionShutdownSetting(){
        // Throws IndexOutOfBoundsException before defaults are seeded.
        return dbActionShutdownSettingDao.findAll().get(0);
    }
    
    public void save(DbActionShutdownSetting dbActionShutdownSetting){
        dbActionShutdownSettingDao.save(dbActionShutdownSetting);
    }
    
    public void initDefaultData(){
        if(dbActionShutdownSettingDao.findAll().size() == 0){
            DbActionShutdownSetting dbActionShutdownSetting = new DbActionShutdownSetting();
            dbActionShutdownSetting.setDelayBeforeOSDied(120);
            
            Hibernate hibernate = FeatureFactory.getFeature().getHibernate();
            // Type 0 is chosen only when hibernate is both supported and enabled; any rule below
            // can still switch it to 1.
            if(hibernate.supported() && hibernate.isEnabled()) {
            	dbActionShutdownSetting.setOsShutdownType(0);
            } else {
            	dbActionShutdownSetting.setOsShutdownType(1);
            }

            String osName = OperationSystem.getOsName();
            if(OperationSystem.isWindows()){
            	dbActionShutdownSetting.setSaveFileOnShutdown(true);
            	
            	NetworkInfo networkInfo = new NetworkInfo();
            	// A server edition overrides the Windows defaults: delay 300, type 1, and file
            	// saving off.
            	if(networkInfo.isServerEdition()){
            		dbActionShutdownSetting.setDelayBeforeOSDied(300);
                	dbActionShutdownSetting.setOsShutdownType(1);
                	dbActionShutdownSetting.setSaveFileOnShutdown(false);
            	}
            } else {
            	dbActionShutdownSetting.setSaveFileOnShutdown(false);
            }
            
            // Applies to any OS whose name contains Server, with the same effect on type and file
            // saving as the server edition check.
            if(osName != null && osName.indexOf("Server") != -1){
            	dbActionShutdownSetting.setOsShutdownType(1); 
            	dbActionShutdownSetting.setSaveFileOnShutdown(false);
            }
            
            // Runs last among the type rules, so a Linux host always ends with type 1; for
            // example, a Linux host with hibernate enabled first gets 0 and is switched to 1 here.
            if(OperationSystem.isLinux()){
            	dbActionShutdownSetting.setOsShutdownType(1);
            }
            
            dbActionShutdownSetting.setAllowOSReboot(false);
            dbActionShutdownSetting.setAllowOffDevice(true);
            dbActionShutdownSetting.setRetoreRemainingCapacity(0);
            dbActionShutdownSetting.setRestoreRemainingRuntime(0);
            dbActionShutdownSetting.setShutdownVmDuration(60);
            dbActionShutdownSetting.setShutdownHostDuration(120);
            dbActionShutdownSetting.setShutdownVm(false);
            
            dbActionShutdownSetting.setShutdownAuthenticationUsername("root");
            dbActionShutdownSetting.setShutdownAuthenticationAddress("");
            dbActionShutdownSetting.setShutdownAuthenticationPassword("");
            
            dbActionShutdownSetting.setEsxiVerifyResult(false);
            // Read after all the OS rules, so a Windows server edition gets 300 here and other
            // hosts get 120.
            dbActionShutdownSetting.setOsShutdownTime(dbActionShutdownSetting.getDelayBeforeOSDied());

            dbActionShutdownSettingDao.save(dbActionShutdownSetting);
        } else {
            // A stored time of 0 is replaced by the delay, as the agent's does.
            DbActionShutdownSetting dbActionShutdownSetting = getDbActionShutdownSetting();
            if(dbActionShutdownSetting.getOsShutdownTime() == 0) {
                dbActionShutdownSetting.setOsShutdownTime(dbActionShutdownSetting.getDelayBeforeOSDied());
                save(dbActionShutdownSetting);
            }
        }
    }
}
