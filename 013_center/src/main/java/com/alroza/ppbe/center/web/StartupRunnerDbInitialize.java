/*
 * Spring Boot command-line runner that calls initDefaultData on each injected database service in
 * a fixed sequence once the application context is ready. The services are field-injected, so run
 * works only on a bean Spring created; on an instance built with new, every field would be null
 * and the first call would throw a NullPointerException. An exception from any service propagates
 * out of run, so the services after it are not called and application startup fails.
 */
package com.alroza.ppbe.center.web;

import com.alroza.ppbe.center.database.service.DbActionBroadcastService;
import com.alroza.ppbe.center.database.service.DbActionEmailService;
import com.alroza.ppbe.center.database.service.DbActionLogSettingService;
import com.alroza.ppbe.center.database.service.DbActionReceiverService;
import com.alroza.ppbe.center.database.service.DbActionSmsService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbEnergyCostService;
import com.alroza.ppbe.center.database.service.DbEnergyCountryTableService;
import com.alroza.ppbe.center.database.service.DbEnergySettingService;
import com.alroza.ppbe.center.database.service.DbLicenseService;
import com.alroza.ppbe.center.database.service.DbSNMPService;
import com.alroza.ppbe.center.database.service.DbSystemBackupResultService;
import com.alroza.ppbe.center.database.service.DbSystemBackupService;
import com.alroza.ppbe.center.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.center.database.service.DbUserActionLogFilterService;
import com.alroza.ppbe.center.database.service.DbUserService;
import com.alroza.ppbe.center.database.service.DbVMwareConfigurationService;
import com.alroza.ppbe.database.service.DbActionLogFilterService;
import com.alroza.ppbe.database.service.DbActionsService;
import com.alroza.utility.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(value = 1)
public class StartupRunnerDbInitialize implements CommandLineRunner {

    //==========================================================
    //                      services
    //==========================================================
    @Autowired
    private DbActionsService dbActionService;   
    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;

    @Autowired
    private DbLicenseService dbLicenseService;
    @Autowired
    private DbActionBroadcastService dbActionBroadcastService;
    @Autowired
    private DbActionEmailService dbActionEmailService;
    @Autowired
    private DbActionLogFilterService dbActionLogFilterService;
    @Autowired
    private DbActionLogSettingService dbActionLogSettingService;
    @Autowired
    private DbActionSmsService dbActionSmsService;
    @Autowired
    private DbActionReceiverService dbActionReceiverService;

    @Autowired
    private DbEnergyCostService dbEnergyCostService;
    @Autowired
    private DbEnergySettingService dbEnergySettingService;
    @Autowired
    private DbEnergyCountryTableService dbEnergyCountryTableService;

    @Autowired
    private DbUserService dbUserService;
    @Autowired
    private DbUserActionLogFilterService dbUserActionLogFilterService;

    @Autowired
    private DbSNMPService dbSNMPService;

    @Autowired
    private DbDeviceService dbDeviceService;

    @Autowired
    private DbVMwareConfigurationService dbVMwareConfigurationService;
    
    @Autowired
    private DbSystemBackupService dbSystemBackupService;
    @Autowired
    private DbSystemBackupResultService dbSystemBackupResultService;
    
    /**
     * Makes 19 sequential calls, one for each injected service, and does not use the command-line
     * arguments.
     */
    @Override
    public void run(String... args) throws Exception {
        Logger.println("initialize database data");

        // The calls run strictly one after another in this order, so any service whose defaults
        // depend on another service's data must stay below that service.
        dbSystemPreferenceService.initDefaultData();
        dbLicenseService.initDefaultData();

        // Only this call passes an argument, the literal "management". DbActionsService and
        // DbActionLogFilterService come from the shared com.alroza.ppbe.database package, not the
        // center package.
        dbActionService.initDefaultData("management");
        dbActionBroadcastService.initDefaultData();
        dbActionEmailService.initDefaultData();
        dbActionLogFilterService.initDefaultData();
        dbActionLogSettingService.initDefaultData();
        dbActionSmsService.initDefaultData();
        dbActionReceiverService.initDefaultData();

        dbEnergyCostService.initDefaultData();
        dbEnergySettingService.initDefaultData();
        dbEnergyCountryTableService.initDefaultData();

        dbUserService.initDefaultData();
        dbUserActionLogFilterService.initDefaultData();

        dbSNMPService.initDefaultData();

        dbDeviceService.initDefaultData();
        dbVMwareConfigurationService.initDefaultData();
        
        // Backup configuration and backup result defaults are initialized last, after the device
        // and VMware configuration calls.
        dbSystemBackupService.initDefaultData();
        dbSystemBackupResultService.initDefaultData();
    }
    
}
