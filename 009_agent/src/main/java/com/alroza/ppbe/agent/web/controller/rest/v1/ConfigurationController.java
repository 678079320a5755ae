/*
 * Serves UPS configuration under rest/v1/ups/configuration: reading select items, the full
 * configuration and the settings, and saving each configuration section separately. Reads and
 * settings go through two injected operators, and section saves go through ConfigurationOperator.
 * Section saves always answer 200 and put one of three numeric codes in the body, so clients must
 * read the body rather than the status. The supplied power, bypass and battery sections first ask
 * the operator to verify a password and return before saving when that check fails.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.ups.configuration.BatteryConfiguration;
import com.alroza.ppbe.agent.web.model.ups.configuration.BypassConditionConfiguration;
import com.alroza.ppbe.agent.web.model.ups.configuration.ConfigurationOperator;
import com.alroza.ppbe.agent.web.model.ups.configuration.ConfigurationSettingOperator;
import com.alroza.ppbe.agent.web.model.ups.configuration.NclBankConfiguration;
import com.alroza.ppbe.agent.web.model.ups.configuration.PowerFailureConditionConfiguration;
import com.alroza.ppbe.agent.web.model.ups.configuration.PowerRestoreConfiguration;
import com.alroza.ppbe.agent.web.model.ups.configuration.SuppliedPowerConfiguration;
import com.alroza.ppbe.agent.web.model.ups.configuration.SystemConfiguration;
import com.alroza.ppbe.agent.web.model.ups.configuration.UpsConfiguration;
import com.alroza.ppbe.agent.web.model.ups.configuration.UpsConfigurationSettings;
import com.alroza.ppbe.agent.web.model.ups.configuration.UpsConfigurationSettingsSelectItems;
import com.alroza.ppbe.agent.web.model.ups.configuration.selectItems.ConfigurationSelectItems;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/ups/configuration", produces = MediaType.APPLICATION_JSON_VALUE)
public class ConfigurationController {

    /* Response constant value */
    public static int SAVE_RESULT_SUCCESS = 0;
    /**
     * These codes form the body of every section save: 0 means saved, 1 means the password was
     * rejected and nothing was saved, and 2 means the save was attempted and failed.
     */
    public static int SAVE_RESULT_PASSWORD_INVALID = 1;
    public static int SAVE_RESULT_FAILED = 2;

    /**
     * Handles the configuration select items, the full configuration, and the password check and
     * save for each section.
     */
    @Autowired
    ConfigurationOperator configurationOperator;

    /**
     * Handles only the settings group, that is the settings select items and the read and apply of
     * UpsConfigurationSettings.
     */
    @Autowired
    ConfigurationSettingOperator configurationSettingOperator;

    @GetMapping("/configuration_items")
    public ResponseEntity<ConfigurationSelectItems> getConfigurationSelectItems() {
        ConfigurationSelectItems configurationSelectItems = configurationOperator.composeConfigSelectItems();
        return ResponseEntity.status(HttpStatus.OK).body(configurationSelectItems);
    }

    @GetMapping("/all")
    public ResponseEntity<UpsConfiguration> getAllConfiguration() {
        // The composed configuration is not checked, so even a null result goes out with 200.
        UpsConfiguration upsConfiguration = configurationOperator.composeConfiguration();
        return ResponseEntity.status(HttpStatus.OK).body(upsConfiguration);
    }

    @GetMapping("/settings_items")
    public ResponseEntity<UpsConfigurationSettingsSelectItems> getUpsConfigurationSettingsSelectItems() {
        UpsConfigurationSettingsSelectItems upsConfigurationSettingsSelectItems = configurationSettingOperator.composeUpsConfigurationSettingsSelectItems();
        return ResponseEntity.status(HttpStatus.OK).body(upsConfigurationSettingsSelectItems);
    }

    @GetMapping("/settings")
    public ResponseEntity<UpsConfigurationSettings> getUpsConfigurationSettings() {
        UpsConfigurationSettings upsConfigurationSettings = configurationSettingOperator.composeUpsConfigurationSettings();
        return ResponseEntity.status(HttpStatus.OK).body(upsConfigurationSettings);
    }

    @PutMapping("/settings")
    public ResponseEntity<?> applyUpsConfigurationSettings(@RequestBody UpsConfigurationSettings upsConfigurationSettings) {
        // A missing body is the only case rejected here; when a body is present, the apply call's
        // outcome is not inspected and 200 is always returned.
        if (upsConfigurationSettings == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        configurationSettingOperator.applyUpsConfigurationSettings(upsConfigurationSettings);
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    @PutMapping("/supplied_power")
    public ResponseEntity<Number> updateSuppliedPowerConfiguration(@RequestBody SuppliedPowerConfiguration suppliedPowerConfiguration) {
        // The password is checked before anything is written; for example, a wrong password
        // returns body 1 with status 200, and saveSuppliedPowerConfiguration is never called.
        if (!configurationOperator.verifySuppliedPowerPassword(suppliedPowerConfiguration))
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_PASSWORD_INVALID);
        if (configurationOperator.saveSuppliedPowerConfiguration(suppliedPowerConfiguration))
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_SUCCESS);
        else
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_FAILED);

    }

    @PutMapping("/power_failure")
    public ResponseEntity<?> updatePowerFailureConditionConfiguration(@RequestBody PowerFailureConditionConfiguration powerFailureConditionConfiguration) {
        // This section has no password check, so the save result maps straight to 0 on true or 2
        // on false.
        boolean updateResult = configurationOperator.savePowerFailureConditionConfiguration(powerFailureConditionConfiguration);
        return ResponseEntity.status(HttpStatus.OK).body(updateResult ? SAVE_RESULT_SUCCESS : SAVE_RESULT_FAILED);
    }

    @PutMapping("/power_restore")
    public ResponseEntity<?> updatePowerRestoreConfiguration(@RequestBody PowerRestoreConfiguration powerRestoreConfiguration) {
        // The same direct mapping as power failure applies, with no password gate.
        boolean updateResult = configurationOperator.savePowerRestoreConfiguration(powerRestoreConfiguration);
        return ResponseEntity.status(HttpStatus.OK).body(updateResult ? SAVE_RESULT_SUCCESS : SAVE_RESULT_FAILED);
    }

    @PutMapping("/bypass")
    public ResponseEntity<Number> updateBypassConditionConfiguration(@RequestBody BypassConditionConfiguration bypassConditionConfiguration) {
        // The bypass section follows the supplied power pattern: verify first, return code 1 on
        // rejection, then map the save result to 0 or 2.
        if (!configurationOperator.verifyBypassConditionPassword(bypassConditionConfiguration))
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_PASSWORD_INVALID);
        if (configurationOperator.saveBypassConditionConfiguration(bypassConditionConfiguration))
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_SUCCESS);
        else
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_FAILED);
    }

    @PutMapping("/battery")
    public ResponseEntity<Number> updateBatteryConfiguration(@RequestBody BatteryConfiguration batteryConfiguration) {
        // The battery section is password-gated in the same way, so the save runs only after
        // verifyBatteryPassword returns true.
        if (!configurationOperator.verifyBatteryPassword(batteryConfiguration))
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_PASSWORD_INVALID);
        if (configurationOperator.saveBatteryConfiguration(batteryConfiguration))
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_SUCCESS);
        else
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_FAILED);
    }

    @PutMapping("/system")
    public ResponseEntity<?> updateSystemConfiguration(@RequestBody SystemConfiguration systemConfiguration) {
        // The boolean result is mapped to a code inline, so a failed save still returns status 200
        // with body 2.
        boolean updateResult = configurationOperator.saveSystemConfiguration(systemConfiguration);
        return ResponseEntity.status(HttpStatus.OK).body(updateResult ? SAVE_RESULT_SUCCESS : SAVE_RESULT_FAILED);
    }

    @PutMapping("/ncl_bank")
    public ResponseEntity<?> updateNclBankConfiguration(@RequestBody NclBankConfiguration nclBankConfiguration) {
        // The NCL bank section is saved without a password check, using the same 0 or 2 mapping.
        boolean updateResult = configurationOperator.saveNclBankConfiguration(nclBankConfiguration);
        return ResponseEntity.status(HttpStatus.OK).body(updateResult ? SAVE_RESULT_SUCCESS : SAVE_RESULT_FAILED);
    }
}
