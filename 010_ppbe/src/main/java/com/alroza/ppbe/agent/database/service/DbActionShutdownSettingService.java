/*
 * Holds the single shutdown-action settings row. On an empty table initDefaultData derives
 * defaults from the host: timings, the shutdown type from hibernate support and the OS, and
 * whether files are saved. It then fills fixed virtual-host and authentication values. On an
 * existing row it only copies the delay into a zero shutdown time.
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
	
	public DbActionShutdownSetting getDbActionShutdownSetting() {
		return dbActionShutdownSettingDao.findAll().get(0);
	}
	
	public void save(DbActionShutdownSetting dbActionShutdownSetting) {
		dbActionShutdownSettingDao.save(dbActionShutdownSetting);
	}

	public void initDefaultData() {
		List<DbActionShutdownSetting> dbActionShutdownSettings = dbActionShutdownSettingDao.findAll();
		if(dbActionShutdownSettings.size() == 0) {
			DbActionShutdownSetting dbActionShutdownSetting = new DbActionShutdownSetting();
			// InactivityBeforeShutdown Setting
			dbActionShutdownSetting.setDelayBeforeOSDied(120);
			dbActionShutdownSetting.setOsShutdownTime(120);
			Hibernate hibernate = FeatureFactory.getFeature().getHibernate();
			// Type 0 is chosen only when hibernate is both supported and enabled; the later OS
			// checks can still switch it to 1.
			if(hibernate.supported() && hibernate.isEnabled()) {
				dbActionShutdownSetting.setOsShutdownType(0);
			} else {
				dbActionShutdownSetting.setOsShutdownType(1);
			}			
			String osName = OperationSystem.getOsName();
			// Windows saves files on shutdown unless it is a server edition, which also raises
			// both timings from 120 to 300 and forces type 1.
			if(OperationSystem.isWindows()) {
				dbActionShutdownSetting.setSaveFileOnShutdown(true);
				NetworkInfo ni = new NetworkInfo();
				if(ni.isServerEdition()) {
					dbActionShutdownSetting.setDelayBeforeOSDied(300);
					dbActionShutdownSetting.setOsShutdownTime(300);
					dbActionShutdownSetting.setOsShutdownType(1);
					dbActionShutdownSetting.setSaveFileOnShutdown(false);
				}
			} else {
				dbActionShutdownSetting.setSaveFileOnShutdown(false);
			}
			// A name containing "Server" forces type 1 and no file saving on any OS; on a Windows
			// server edition this repeats what the block above set.
			if((osName != null) && (osName.indexOf("Server") != -1)) {
				dbActionShutdownSetting.setOsShutdownType(1);
				dbActionShutdownSetting.setSaveFileOnShutdown(false);
			}					
			// Linux always ends with type 1, so type 0 survives only on hosts that pass the
			// hibernate check and none of the server-edition, "Server" name or Linux checks.
			if(OperationSystem.isLinux()) {
				dbActionShutdownSetting.setOsShutdownType(1);
			}					
			dbActionShutdownSetting.setAllowOSReboot(false);
			
			// Special OS turn off device
			dbActionShutdownSetting.setAllowOffDevice(true);
			
			// Restore remaining battery capacity
			dbActionShutdownSetting.setRetoreRemainingCapacity(0);
			
			// Restore remaining runtime
			dbActionShutdownSetting.setRestoreRemainingRuntime(0);
			
			// Virtual Center/Ipmi Setting
			dbActionShutdownSetting.setShutdownVmDuration(60);
			dbActionShutdownSetting.setShutdownHostDuration(120);
			dbActionShutdownSetting.setShutdownVm(false);
			// The authentication user defaults to root, while address and password start empty.
			dbActionShutdownSetting.setShutdownAuthenticationUsername("root");
			dbActionShutdownSetting.setShutdownAuthenticationAddress("");
			dbActionShutdownSetting.setShutdownAuthenticationPassword("");
			
			dbActionShutdownSettingDao.save(dbActionShutdownSetting);
		} else {
			DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettings.get(0);
			// A stored shutdown time of 0 takes the delay's value, so a delay of 180 gives a
			// shutdown time of 180; any non-zero time is left untouched.
			if(dbActionShutdownSetting.getOsShutdownTime() == 0) {
				dbActionShutdownSetting.setOsShutdownTime(dbActionShutdownSetting.getDelayBeforeOSDied());
				dbActionShutdownSettingDao.save(dbActionShutdownSetting);
			}
		}
	}

		
}
