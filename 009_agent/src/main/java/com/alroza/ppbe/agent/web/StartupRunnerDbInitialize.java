/*
 * Seeds default rows in the agent's tables as the first command-line runner, so they exist before
 * the Order 2 runner starts the agent core. It calls each injected service's initDefaultData once
 * in a fixed sequence, except the user service, which is called at the start and again near the
 * end. The user and system preference seeders insert only into an empty table, so running this on
 * every start does not duplicate their rows.
 */
package com.alroza.ppbe.agent.web;

import com.alroza.ppbe.agent.database.service.DbActionBroadcastService;
import com.alroza.ppbe.agent.database.service.DbActionEmailService;
import com.alroza.ppbe.agent.database.service.DbActionLogSettingService;
import com.alroza.ppbe.agent.database.service.DbActionReceiverService;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbActionSmsService;
import com.alroza.ppbe.agent.database.service.DbDeviceDiagnosticsService;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbEcoTaskService;
import com.alroza.ppbe.agent.database.service.DbEnergyCountryTableService;
import com.alroza.ppbe.agent.database.service.DbEnergySettingService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseChildService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseService;
import com.alroza.ppbe.agent.database.service.DbRecordSettingService;
import com.alroza.ppbe.agent.database.service.DbRecordingFilterService;
import com.alroza.ppbe.agent.database.service.DbSnmpService;
import com.alroza.ppbe.agent.database.service.DbSnmpTrapReceiverService;
import com.alroza.ppbe.agent.database.service.DbSnmpV1CommunityService;
import com.alroza.ppbe.agent.database.service.DbSnmpV3UserService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.database.service.DbUserService;
import com.alroza.ppbe.database.service.DbActionLogFilterService;
import com.alroza.ppbe.database.service.DbActionsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(1)
public class StartupRunnerDbInitialize implements CommandLineRunner {
	private static final Logger log = LoggerFactory.getLogger(StartupRunnerDbInitialize.class);

	/**
	 * Each service is injected by Spring before run is called; the runner keeps no other state.
	 */
	@Autowired
	private DbActionBroadcastService dbActionBroadcastService;
	@Autowired
	private DbActionEmailService dbActionEmailService;
	/**
	 * From the shared database service package rather than the agent's, as is DbActionsService
	 * below.
	 */
	@Autowired
	private DbActionLogFilterService dbActionLogFilterService;
	@Autowired
	private DbActionLogSettingService dbActionLogSettingService;
	@Autowired
	private DbDevicePreferenceService dbDevicePreferenceService;
	@Autowired
	private DbEcoTaskService dbEcoTaskService;
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
	@Autowired
	private DbActionSmsService dbActionSmsService;
	@Autowired
	private DbDevicePropertyService dbDevicePropertyService;
	@Autowired
	private DbDeviceStatusService dbDeviceStatusService;
	@Autowired
	private DbDeviceDiagnosticsService dbDeviceDiagnostics;
	@Autowired
	private DbUserService dbUserService;
	@Autowired
	private DbSnmpV3UserService dbSnmpV3UserService;
	@Autowired
	private DbSnmpV1CommunityService dbSnmpV1CommunityService;
	@Autowired
	private DbSnmpService dbSnmpService;
	@Autowired
	private DbSnmpTrapReceiverService dbSnmpTrapReceiverService;
	@Autowired
	private DbRecordSettingService dbRecordSettingService;
	@Autowired
	private DbRecordingFilterService dbRecordingFilterService;
	@Autowired
	private DbEnergywiseService dbEnergywiseService;
	@Autowired
	private DbEnergySettingService dbEnergySettingService;
	@Autowired
	private DbActionShutdownSettingService dbActionShutdownSettingService;
	@Autowired
	private DbActionReceiverService dbActionReceiverService;
	@Autowired
	private DbEnergywiseChildService dbEnergywiseChildService;
	@Autowired
	private DbActionsService dbActionService;
	@Autowired
	private DbEnergyCountryTableService dbEnergyCountryTableService;

	@Override
	public void run(String... arg0) throws Exception {
		log.info("initialize database data");
		// Passed only to the actions seeder at the end.
		String groupName = "local";
		dbUserService.initDefaultData();
		dbActionBroadcastService.initDefaultData();
		dbActionEmailService.initDefaultData();
		dbActionLogFilterService.initDefaultData();
		dbActionLogSettingService.initDefaultData();
		dbActionReceiverService.initDefaultData();
		dbActionShutdownSettingService.initDefaultData();
		dbActionSmsService.initDefaultData();
		// These four seeders take the value 1, as int or long to match each method's parameter
		// type.
		dbDevicePreferenceService.initDefaultData(1);
		dbDevicePropertyService.initDefaultData(1L);
		dbDeviceStatusService.initDefaultData(1L);
		dbEcoTaskService.initDefaultData(1);
		dbEnergyCountryTableService.initDefaultData();
		dbEnergySettingService.initDefaultData();
		dbEnergywiseChildService.initDefaultData();
		dbEnergywiseService.initDefaultData();
		dbRecordSettingService.initDefaultData();
		dbRecordingFilterService.initDefaultData();
		dbSnmpService.initDefaultData();
		dbSnmpV1CommunityService.initDefaultData();
		dbSnmpV3UserService.initDefaultData();
		dbSnmpTrapReceiverService.initDefaultData();
		// Writes the default system preference row, including a new UID and the local host name,
		// on first start only.
		dbSystemPreferenceService.initDefaultData();
		// Second user seeding call; the first call already filled the empty table, so this one
		// finds users and adds no row.
		dbUserService.initDefaultData();
		// Seeds actions for the group named local.
		dbActionService.initDefaultData(groupName);
		// Diagnostics seeding comes last, after every other table has its defaults.
		dbDeviceDiagnostics.initDefaultData();
	}
}
