/*
 * Seeds default rows in the agent's tables once the Spring context is up by calling each injected
 * service's initDefaultData in turn. Its order of 1 makes it run before the order-2 runner that
 * starts the agent core, so the core finds its settings in place. The calls run one after another
 * on the startup thread. An exception from any of them skips the rest and propagates out of run.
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
import com.alroza.ppbe.agent.database.service.DbNutanixNodeSettingService;
import com.alroza.ppbe.agent.database.service.DbNutanixShutdownSettingService;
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
import com.alroza.utility.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(1)
public class StartupRunnerDbInitialize implements CommandLineRunner {
    /**
     * All services are field-injected, so they are set after construction and before Spring calls
     * run.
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
    /**
     * Named without the Service suffix the other fields use; it is the diagnostics service called
     * near the end of run.
     */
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
    @Autowired
    private DbNutanixShutdownSettingService dbNutanixShutdownSettingService;
    @Autowired
    private DbNutanixNodeSettingService dbNutanixNodeSettingService;

    public StartupRunnerDbInitialize() {
    }

    public void run(String... args) throws Exception {
        // Logged at level 2, the same level the core runner uses for its start message.
        Logger.println(2, "initialize database data");
        // The same literal names the core thread in AgentBootstrap; here it is only passed to the
        // actions service's seeding below.
        String deviceMasterIp = "local";
        // The user service is called here and again near the end; as DbUserService shows, the
        // second call finds the admin row already present and inserts nothing.
        this.dbUserService.initDefaultData();
        this.dbActionBroadcastService.initDefaultData();
        this.dbActionEmailService.initDefaultData();
        // The log filter and actions services come from the shared database package, and the rest
        // come from the agent database package.
        this.dbActionLogFilterService.initDefaultData();
        this.dbActionLogSettingService.initDefaultData();
        this.dbActionReceiverService.initDefaultData();
        this.dbActionShutdownSettingService.initDefaultData();
        this.dbActionSmsService.initDefaultData();
        // Device preference, property, status and eco-task rows are seeded for the single id 1.
        this.dbDevicePreferenceService.initDefaultData(1);
        this.dbDevicePropertyService.initDefaultData(1L);
        this.dbDeviceStatusService.initDefaultData(1L);
        this.dbEcoTaskService.initDefaultData(1);
        this.dbEnergyCountryTableService.initDefaultData();
        this.dbEnergySettingService.initDefaultData();
        this.dbEnergywiseChildService.initDefaultData();
        this.dbEnergywiseService.initDefaultData();
        this.dbRecordSettingService.initDefaultData();
        this.dbRecordingFilterService.initDefaultData();
        this.dbSnmpService.initDefaultData();
        this.dbSnmpV1CommunityService.initDefaultData();
        this.dbSnmpV3UserService.initDefaultData();
        this.dbSnmpTrapReceiverService.initDefaultData();
        // Seeds the system-preference row, with its random UUID and host name, only if that table
        // is empty.
        this.dbSystemPreferenceService.initDefaultData();
        this.dbUserService.initDefaultData();
        // Only the actions service takes a string argument, the literal set above.
        this.dbActionService.initDefaultData(deviceMasterIp);
        this.dbDeviceDiagnostics.initDefaultData();
        this.dbNutanixShutdownSettingService.initDefaultData();
        this.dbNutanixNodeSettingService.initDefaultData();
    }
}
