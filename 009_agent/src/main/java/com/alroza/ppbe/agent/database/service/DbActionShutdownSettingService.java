/*
 * Holds the single shutdown action settings row and seeds it on first run with values chosen from
 * the host platform. initDefaultData applies its checks in order, and each later check overrides
 * the earlier ones: hibernate support, then Windows and server edition, then an OS name containing
 * "Server", then Linux. getDbActionShutdownSetting and save read and write the stored row
 * directly.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbActionShutdownSettingDao;
import com.alroza.ppbe.agent.database.model.filedb.DbActionShutdownSetting;
import com.alroza.utility.net.NetworkInfo;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.Hibernate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionShutdownSettingService {
    @Autowired
    private DbActionShutdownSettingDao dbActionShutdownSettingDao;

    /**
     * Returns the first row and relies on initDefaultData having stored one, because an empty
     * table makes get(0) throw IndexOutOfBoundsException.
     */
    public DbActionShutdownSetting getDbActionShutdownSetting() {
        List<DbActionShutdownSetting> dbActionShutdownSettings = dbActionShutdownSettingDao.findAll();
        // dbActionShutdownSettings中只有一个DbActionShutdownSetting

        return dbActionShutdownSettings.get(0);
    }

    public void save(DbActionShutdownSetting dbActionShutdownSetting) {
        dbActionShutdownSettingDao.save(dbActionShutdownSetting); // 保存数据库
    }

    public void initDefaultData() {
        if (0 == dbActionShutdownSettingDao.findAll().size()) {
            DbActionShutdownSetting dbActionShutdownSetting = new DbActionShutdownSetting();

            dbActionShutdownSetting.setDelayBeforeOSDied(120);

            // 0: 休眠, 1: 关机
            Hibernate hibernate = FeatureFactory.getFeature().getHibernate();
            // Type 0 is chosen only when hibernation is both supported and enabled; if either is
            // missing, the type falls back to 1.
            if ( hibernate.supported() && hibernate.isEnabled() ) {
                dbActionShutdownSetting.setOsShutdownType(0);
            } else {
                dbActionShutdownSetting.setOsShutdownType(1);
            }

            String osname = OperationSystem.getOsName();
            if( OperationSystem.isWindows() ) {
                dbActionShutdownSetting.setSaveFileOnShutdown(true);
                NetworkInfo networkInfo = new NetworkInfo();
                // A Windows server edition overrides the earlier choices: the delay becomes 300
                // instead of 120, the type becomes 1, and file saving is turned off. For example,
                // a Windows desktop with hibernate enabled keeps 120, type 0 and file saving on.
                if( networkInfo.isServerEdition() ) {
                    dbActionShutdownSetting.setDelayBeforeOSDied(300);
                    dbActionShutdownSetting.setOsShutdownType(1);
                    dbActionShutdownSetting.setSaveFileOnShutdown(false);
                }
            } else {
                dbActionShutdownSetting.setSaveFileOnShutdown(false);
            }

            //伺服器(windows, linux, unix, macos): 無儲存開關
            if ((null != osname) && (-1 != osname.indexOf("Server")) ) {
                dbActionShutdownSetting.setOsShutdownType(1);
                dbActionShutdownSetting.setSaveFileOnShutdown(false);
            }

            // linux: 無休眠功能
            if( OperationSystem.isLinux() ) {
                dbActionShutdownSetting.setOsShutdownType(1);
            }

            //Allow OS Reboot
            //Allow Power Off Device
            dbActionShutdownSetting.setAllowOSReboot(false);
            dbActionShutdownSetting.setAllowOffDevice(true);
            dbActionShutdownSetting.setRetoreRemainingCapacity(0);
            dbActionShutdownSetting.setRestoreRemainingRuntime(0);

            //Active VM shutdown
            dbActionShutdownSetting.setShutdownVmDuration(60);
            dbActionShutdownSetting.setShutdownHostDuration(120);
            // VM shutdown starts disabled, with the "root" username and an empty address and
            // password as the initial credentials.
            dbActionShutdownSetting.setShutdownVm(false);
            dbActionShutdownSetting.setShutdownAuthenticationUsername("root");
            dbActionShutdownSetting.setShutdownAuthenticationAddress("");
            dbActionShutdownSetting.setShutdownAuthenticationPassword("");

            dbActionShutdownSettingDao.save(dbActionShutdownSetting);
        }
    }

}
