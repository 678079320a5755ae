/*
 * Fills the file database with default rows at startup, before the order-2 runner starts the
 * client core, by calling each service's initDefaultData in turn. The injected services are used
 * only by run. Each call runs on the caller's thread in the listed order. An exception from any
 * one stops the rest and, because a CommandLineRunner failed, aborts application start.
 */
package com.alroza.ppbe.slave.web;

import com.alroza.ppbe.database.service.DbActionLogFilterService;
import com.alroza.ppbe.database.service.DbActionsService;
import com.alroza.ppbe.slave.database.service.DbActionBroadcastService;
import com.alroza.ppbe.slave.database.service.DbActionEmailService;
import com.alroza.ppbe.slave.database.service.DbActionLogSettingService;
import com.alroza.ppbe.slave.database.service.DbActionReceiverService;
import com.alroza.ppbe.slave.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbActionSmsService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbNutanixNodeSettingService;
import com.alroza.ppbe.slave.database.service.DbNutanixShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.database.service.DbRecordSettingService;
import com.alroza.ppbe.slave.database.service.DbRecordingFilterService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.database.service.DbUserService;
import com.alroza.utility.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * initialize database defualt data
 *
 */
@Component
@Order(value = 1)
public class StartupRunnerDbInitialize implements CommandLineRunner {
	
	@Autowired
	private DbActionBroadcastService dbActionBroadcastService; 
	@Autowired
	private DbActionEmailService dbActionEmailService; 
	@Autowired
	private DbActionLogFilterService dbActionLogFilterService;
	@Autowired
	private DbActionLogSettingService dbActionLogSettingService;
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
	@Autowired
	private DbActionSmsService dbActionSmsService;
	@Autowired
	private DbUserService dbUserService;
	@Autowired
	private DbRecordSettingService dbRecordSettingService;
	@Autowired
	private DbRecordingFilterService dbRecordingFilterService;
	@Autowired
	private DbActionShutdownSettingService dbActionShutdownSettingService;
	@Autowired
	private DbActionReceiverService dbActionReceiverService;
	@Autowired
	private DbActionsService dbActionService;
	@Autowired
	private DbPowerSupplyService dbPowerSupplyService;
	@Autowired
	private DbDeviceService dbDeviceService;
	@Autowired
	private DbNutanixShutdownSettingService dbNutanixShutdownSettingService;
	@Autowired
	private DbNutanixNodeSettingService dbNutanixNodeSettingService;
	
	@Override
	public void run(String... args) throws Exception {
		Logger.println(2, "initialize database data");
		
		// Passed only to DbActionsService.initDefaultData; no other call here takes an argument.
		String remote = "remote";
		
		// Seeds the admin account first; DbUserService inserts only when no user exists.
		dbUserService.initDefaultData(); 
		
		dbActionBroadcastService.initDefaultData();
		dbActionEmailService.initDefaultData();
		dbActionLogFilterService.initDefaultData();
		dbActionLogSettingService.initDefaultData();
		dbActionReceiverService.initDefaultData();
		dbActionShutdownSettingService.initDefaultData();
		dbActionSmsService.initDefaultData();
		
		dbRecordSettingService.initDefaultData();
		dbRecordingFilterService.initDefaultData();
		// Must complete before anything reads preferences, because
		// DbSystemPreferenceService.getDbSystemPreference assumes a stored record exists.
		dbSystemPreferenceService.initDefaultData();		
		
		// DbUserService checks for existing users first, so after the earlier call this one
		// normally adds nothing.
		dbUserService.initDefaultData(); 
		dbActionService.initDefaultData(remote);
		dbPowerSupplyService.initDefaultData();
		dbDeviceService.initDefaultData();
		
		dbNutanixShutdownSettingService.initDefaultData();
		dbNutanixNodeSettingService.initDefaultData();
	}

}
