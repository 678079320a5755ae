/*
 * Stores per-device preference rows and seeds one per device id together with a default ECO task.
 * initDefaultData checks only the rows for the given device, so calling it for several device ids
 * creates one row each. getDbDevicePreference returns the first row in the table regardless of
 * device, or null when the table is empty or the DAO gives back null.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbDevicePreferenceDao;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbEcoTask;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbDevicePreferenceService {
	
	@Autowired
	private DbDevicePreferenceDao dbDevicePreferenceDao;
		
	public DbDevicePreference getDbDevicePreference() {
		List<DbDevicePreference> dbDevicePreferences = dbDevicePreferenceDao.findAll();
		if(dbDevicePreferences != null && !dbDevicePreferences.isEmpty()) {
			return dbDevicePreferences.get(0);
		}
		
		return null;
	}
		
	public DbDevicePreference save(DbDevicePreference dbDevicePreference) {
		return (DbDevicePreference)dbDevicePreferenceDao.save(dbDevicePreference);
	}
	
	public void initDefaultData(int deviceId) {
		List<DbDevicePreference> dbDevicePreferences = dbDevicePreferenceDao.findByDeviceId(deviceId);
		if(dbDevicePreferences.size() == 0) {
			DbDevicePreference dbDevicePreference = new DbDevicePreference();
			dbDevicePreference.setDeviceId(deviceId);
			dbDevicePreference.setUpsName("");
			// -1 is stored for both dates and 8 as the outlet count, with no extra customized
			// outlets and a periodical self-test value of 0.
			dbDevicePreference.setReplacedDate(-1L);
			dbDevicePreference.setOutputCumulativeEnergyResetDate(-1L);
			dbDevicePreference.setOutletsAmount(8);
			dbDevicePreference.setExtraCustomizedOutletAmount(0);
			dbDevicePreference.setIndividualBankControlUps(false);
			dbDevicePreference.setSelfTestSchedulePeriodical(0);
			dbDevicePreference.setConnectLocation("");
			dbDevicePreferenceDao.save(dbDevicePreference);
			
			// Reset ECO mode to default
			List<DbEcoTask> dbEcoTasks = new ArrayList<DbEcoTask>();
			// The ECO task carries the same device id and runs from hour 9 to hour 18;
			// DbEcoTaskService is fetched from the Spring context through SpringUtilAgent rather
			// than injected.
			DbEcoTask dbEcoTask = new DbEcoTask();
			dbEcoTask.setDeviceId(dbDevicePreference.getDeviceId());
			dbEcoTask.setPauseHour(9);
			dbEcoTask.setResumeHour(18);
			dbEcoTasks.add(dbEcoTask);
			DbEcoTaskService dbEcoTaskService = SpringUtilAgent.getBean(DbEcoTaskService.class);
			dbEcoTaskService.save(dbEcoTask);
			
			// The preference row is written a second time after the ECO task is saved.
			dbDevicePreferenceDao.save(dbDevicePreference);
		}
	}
}
