/*
 * Serves UPS configuration under rest/v1/ups/configuration and splits the work between two
 * operators. configurationOperator builds the full configuration view and its choice lists and
 * saves each section, while configurationSettingOperator handles the separate settings form and
 * its choice lists. Each section save takes one posted configuration object and answers with
 * status 200 and a numeric code from the constants below, so clients must read the body, not the
 * HTTP status, to learn the outcome. The supplied power, bypass and battery sections first run a
 * password check through the operator and stop with code 1 if it fails; the other sections save
 * straight away.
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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/ups/configuration", produces = MediaType.APPLICATION_JSON_VALUE)
public class ConfigurationController {

    /**
     * These codes are sent as the body of the section save endpoints: 0 means the save succeeded,
     * 1 means the password was rejected and no save was attempted, and 2 means the operator's save
     * returned false.
     */
    public static final int SAVE_RESULT_SUCCESS = 0;
    public static final int SAVE_RESULT_PASSWORD_INVALID = 1;
    public static final int SAVE_RESULT_FAILED = 2;

    @Autowired ConfigurationOperator configurationOperator;
    @Autowired ConfigurationSettingOperator configurationSettingOperator;

    @GetMapping("/configuration_items")
    public ResponseEntity<ConfigurationSelectItems> getConfigurationSelectItems() {
        ConfigurationSelectItems selectItems = configurationOperator.composeConfigSelectItems();
        return ResponseEntity.status(HttpStatus.OK).body(selectItems);
    }

    @GetMapping("/all")
    public ResponseEntity<UpsConfiguration> getAllConfiguration() {
        UpsConfiguration config = configurationOperator.composeConfiguration();
        return ResponseEntity.status(HttpStatus.OK).body(config);
    }

    @GetMapping("/settings_items")
    public ResponseEntity<UpsConfigurationSettingsSelectItems> getUpsConfigurationSettingsSelectItems() {
        UpsConfigurationSettingsSelectItems items = configurationSettingOperator.composeUpsConfigurationSettingsSelectItems();
        return ResponseEntity.status(HttpStatus.OK).body(items);
    }

    @GetMapping("/settings")
    public ResponseEntity<UpsConfigurationSettings> getUpsConfigurationSettings() {
        UpsConfigurationSettings config = configurationSettingOperator.composeUpsConfigurationSettings();
        return ResponseEntity.status(HttpStatus.OK).body(config);
    }

    @PostMapping("/settings")
    public ResponseEntity<?> applyUpsConfigurationSettings(@RequestBody UpsConfigurationSettings sender) {
        // Only a null body gives 400; the outcome of the apply call is not inspected, so any
        // non-null body is answered with 200.
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        } else {
            configurationSettingOperator.applyUpsConfigurationSettings(sender);
            return ResponseEntity.status(HttpStatus.OK).body(null);
        }
    }

    @PostMapping("/supplied_power")
    public ResponseEntity<Number> updateSuppliedPowerConfiguration(@RequestBody SuppliedPowerConfiguration sender) {
        // The password check runs before the save, so a rejected password returns 1 without the
        // save method ever being called.
        if (!configurationOperator.verifySuppliedPowerPassword(sender))
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_PASSWORD_INVALID);

        // Once the password passes, a true from the save gives 0 and a false gives 2, both still
        // with HTTP 200.
        if (configurationOperator.saveSuppliedPowerConfiguration(sender))
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_SUCCESS);
        else
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_FAILED);
    }

    @PostMapping("/power_failure")
    public ResponseEntity<?> updatePowerFailureConditionConfiguration(@RequestBody PowerFailureConditionConfiguration sender) {
        // No password is checked for this section, so the body is only ever 0 or 2.
        boolean result = configurationOperator.savePowerFailureConditionConfiguration(sender);
        return ResponseEntity.status(HttpStatus.OK).body(result ? SAVE_RESULT_SUCCESS : SAVE_RESULT_FAILED);
    }

    @PostMapping("/power_restore")
    public ResponseEntity<?> updatePowerRestoreConfiguration(@RequestBody PowerRestoreConfiguration sender) {
        // Like power failure, this section has no password step, and the save result maps directly
        // to 0 or 2.
        boolean result = configurationOperator.savePowerRestoreConfiguration(sender);
        return ResponseEntity.status(HttpStatus.OK).body(result ? SAVE_RESULT_SUCCESS : SAVE_RESULT_FAILED);
    }

    @PostMapping("/bypass")
    public ResponseEntity<Number> updateBypassConditionConfiguration(@RequestBody BypassConditionConfiguration sender) {
        // Follows the same verify-then-save order as supplied power, using the bypass-specific
        // password check, so a bad password yields 1.
        if (!configurationOperator.verifyBypassConditionPassword(sender))
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_PASSWORD_INVALID);

        if (configurationOperator.saveBypassConditionConfiguration(sender))
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_SUCCESS);
        else
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_FAILED);
    }

    @PostMapping("/battery")
    public ResponseEntity<Number> updateBatteryConfiguration(@RequestBody BatteryConfiguration sender) {
        // Follows the same verify-then-save order, using the battery password check; for example,
        // a valid password followed by a failed save returns 2.
        if (!configurationOperator.verifyBatteryPassword(sender))
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_PASSWORD_INVALID);

        if (configurationOperator.saveBatteryConfiguration(sender))
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_SUCCESS);
        else
            return ResponseEntity.status(HttpStatus.OK).body(SAVE_RESULT_FAILED);
    }

    @PostMapping("/system")
    public ResponseEntity<?> updateSystemConfiguration(@RequestBody SystemConfiguration sender) {
        // The system section saves without a password check, and true or false becomes 0 or 2.
        boolean result = configurationOperator.saveSystemConfiguration(sender);
        return ResponseEntity.status(HttpStatus.OK).body(result ? SAVE_RESULT_SUCCESS : SAVE_RESULT_FAILED);
    }

    @PostMapping("/ncl_bank")
    public ResponseEntity<?> updateNclBankConfiguration(@RequestBody NclBankConfiguration sender) {
        boolean result = configurationOperator.saveNclBankConfiguration(sender);
        // The NCL bank section also saves without a password check, mapping the result to 0 or 2.
        return ResponseEntity.status(HttpStatus.OK).body(result ? SAVE_RESULT_SUCCESS : SAVE_RESULT_FAILED);
    }

}
