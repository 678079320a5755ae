/*
 * Seeds default database data at startup by calling initDefaultData on each injected database
 * service in a fixed sequence. As a CommandLineRunner with order 1, it runs after the context is
 * refreshed and before StartupRunnerClientCore (order 2). An exception from any service stops the
 * remaining calls and propagates out of run, which makes Spring Boot fail startup, so the client
 * core service is never started.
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

    // **********************************************************************
    // Db Action Broadcast Data
    // **********************************************************************
    @Autowired
    private DbActionBroadcastService dbActionBroadcastService;

    // **********************************************************************
    // Db Action Email Data
    // **********************************************************************
    @Autowired
    private DbActionEmailService dbActionEmailService;

    // **********************************************************************
    // Db Action Log Filter Data
    // **********************************************************************
    @Autowired
    private DbActionLogFilterService dbActionLogFilterService;

    // **********************************************************************
    // Db Action Log Setting Data
    // **********************************************************************
    @Autowired
    private DbActionLogSettingService dbActionLogSettingService;

    // **********************************************************************
    // Db System Preference Data
    // **********************************************************************
    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;

    // **********************************************************************
    // Db Action Sms Data
    // **********************************************************************
    @Autowired
    private DbActionSmsService dbActionSmsService;

    // **********************************************************************
    // Db User Data
    // **********************************************************************
    @Autowired
    private DbUserService dbUserService;

    // **********************************************************************
    // Db record
    // **********************************************************************
    @Autowired
    private DbRecordSettingService dbRecordSettingService;

    /**
     * Seeded in run directly after dbRecordSettingService, which is injected under the same
     * banner.
     */
    @Autowired
    private DbRecordingFilterService dbRecordingFilterService;

    // **********************************************************************
    // shutdown related
    // **********************************************************************
    // Db Shutdown setting
    @Autowired
    private DbActionShutdownSettingService dbActionShutdownSettingService;

    // Db Shutdown receiver
    @Autowired
    private DbActionReceiverService dbActionReceiverService;

    // Db Actions
    @Autowired
    private DbActionsService dbActionService;

    // Db Power Supply
    @Autowired
    private DbPowerSupplyService dbPowerSupplyService;

    // Db Devices
    @Autowired
    private DbDeviceService dbDeviceService;

    // Db Nutanix settings
    @Autowired
    private DbNutanixShutdownSettingService dbNutanixShutdownSettingService;

    /**
     * Seeded in run directly after the shutdown setting service injected above it.
     */
    @Autowired
    private DbNutanixNodeSettingService dbNutanixNodeSettingService;

    // **********************************************************************
    // initDefaultValue
    // **********************************************************************

    /**
     * Callback used to run the bean.
     *
     * @param args incoming main method arguments
     * @throws Exception on error
     */
    @Override
    public void run(String... args) throws Exception {
        // This runs on every application start, and each initDefaultData is called whether or not
        // data already exists in its tables.
        log.info("initialize database data");
        // Only the actions service takes an agent id. The same literal remote also names the i18n
        // export and the service thread elsewhere in this module.
        String agentId = "remote";

        // Users are seeded first, before any action, setting or preference data.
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
        dbNutanixShutdownSettingService.initDefaultData();
        dbNutanixNodeSettingService.initDefaultData();
        // dbUserService.initDefaultData is invoked a second time here, after all the settings
        // services have run.
        dbUserService.initDefaultData();
        // also init actions
        dbActionService.initDefaultData(agentId);
        // init power supply
        dbPowerSupplyService.initDefaultData();
        // Devices are seeded last, after power supplies.
        dbDeviceService.initDefaultData();
    }

}
