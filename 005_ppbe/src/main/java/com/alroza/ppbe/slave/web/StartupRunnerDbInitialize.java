/*
 * Fills the database with default data once the Spring context is up, by calling initDefaultData
 * on each injected database service in a fixed sequence. CommandLineRunner beans run after the
 * context has refreshed, and @Order(1) places this one ahead of runners with higher order values.
 * The action service is the only one given a module name.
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

@Component
@Order(1)
public class StartupRunnerDbInitialize implements CommandLineRunner {

	/**
	 * Spring injects each service field by type; if a bean is missing, context creation fails
	 * before run is ever called.
	 */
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

	@Override
	public void run(String... args) throws Exception {
		Logger.println(2, "initialize database data");
		final String remoteModuleName = "remote";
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
		dbSystemPreferenceService.initDefaultData();
		dbUserService.initDefaultData();
		// remote is the same module name that ApplicationEventListener uses for the ./db_remote
		// database directory.
		dbActionService.initDefaultData(remoteModuleName);
		dbPowerSupplyService.initDefaultData();
		dbDeviceService.initDefaultData();
	}
}
