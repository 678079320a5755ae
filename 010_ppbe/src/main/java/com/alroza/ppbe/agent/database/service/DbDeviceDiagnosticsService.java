/*
 * Keeps one diagnostics row per diagnostic type. initDefaultData seeds four rows on an empty
 * table, for the battery, alarm, indicator and runtime-estimation types, each with result NONE.
 * getDbDeviceDiagnostics returns the first row stored for a type, so callers can read or update
 * its result and save it back.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbDeviceDiagnosticsDao;
import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;
import com.alroza.ppbe.agent.database.model.field.DiagnosticType;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceDiagnostics;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbDeviceDiagnosticsService {
	
	@Autowired
	private DbDeviceDiagnosticsDao dbDeviceDiagnosticsDao;
		
	public DbDeviceDiagnostics getDbDeviceDiagnostics(DiagnosticType diagnosticType) {
		List<DbDeviceDiagnostics> dbDeviceDiagnosticsList = dbDeviceDiagnosticsDao.findByDiagnosticType(diagnosticType);
		// An empty result yields null rather than an exception, so callers must check for null.
		if(dbDeviceDiagnosticsList.size() != 0) {
			return dbDeviceDiagnosticsList.get(0);
		}
		
		return null;
	}
		
	public void save(DbDeviceDiagnostics dbDeviceDiagnostics) {
		dbDeviceDiagnosticsDao.save(dbDeviceDiagnostics);
	}
	
	public void initDefaultData() {
		List<DbDeviceDiagnostics> dbDeviceDiagnosticsList = dbDeviceDiagnosticsDao.findAll();
		// Seeding runs only when no row of any type exists; if just some types are present none
		// are added, and each new row is saved separately.
		if(dbDeviceDiagnosticsList.size() <= 0) {
			// Insert Default Diagnostics to database
			DbDeviceDiagnostics dDeviceDiagnosticsBattery = new DbDeviceDiagnostics();
			dDeviceDiagnosticsBattery.setResult(DiagnosticTestResult.NONE);
			dDeviceDiagnosticsBattery.setDiagnosticName(DiagnosticType.BATTERY_TEST);
			dbDeviceDiagnosticsDao.save(dDeviceDiagnosticsBattery);
			
			DbDeviceDiagnostics dDeviceDiagnosticsAlarm = new DbDeviceDiagnostics();
			dDeviceDiagnosticsAlarm.setResult(DiagnosticTestResult.NONE);
			dDeviceDiagnosticsAlarm.setDiagnosticName(DiagnosticType.ALARM_TEST);
			dbDeviceDiagnosticsDao.save(dDeviceDiagnosticsAlarm);
			
			DbDeviceDiagnostics dDeviceDiagnosticsIndicator = new DbDeviceDiagnostics();
			dDeviceDiagnosticsIndicator.setResult(DiagnosticTestResult.NONE);
			dDeviceDiagnosticsIndicator.setDiagnosticName(DiagnosticType.INDICATOR_TEST);
			dbDeviceDiagnosticsDao.save(dDeviceDiagnosticsIndicator);
			
			DbDeviceDiagnostics dDeviceDiagnosticsRuntime = new DbDeviceDiagnostics();
			dDeviceDiagnosticsRuntime.setResult(DiagnosticTestResult.NONE);
			dDeviceDiagnosticsRuntime.setDiagnosticName(DiagnosticType.RUNTIME_ESTIMATION);
			dbDeviceDiagnosticsDao.save(dDeviceDiagnosticsRuntime);
		}
	}	
	
}
