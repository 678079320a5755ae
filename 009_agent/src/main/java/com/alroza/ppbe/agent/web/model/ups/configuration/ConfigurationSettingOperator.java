/*
 * Reads and stores the configuration access level, which only three-phase units use; on other
 * units every method skips its work. The select items offer levels 0 to 5, with 0 labelled by the
 * localized "none" text. BypassConditionOperator reads the same stored level and asks for a
 * password only when it is non-zero.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.DeviceSettingsApplier;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationSettingOperator extends OperatorBase {
    @Autowired
    DbSystemPreferenceService dbSystemPreferenceService;

    /**
     * Level codes offered on three-phase units. 0 gets a localized label, and each other level is
     * shown as its number, so 3 appears as "3".
     */
    public static final Integer[] THREE_PHASE_ACCESS_LEVELS = {0, 1, 2, 3, 4, 5};

    public UpsConfigurationSettingsSelectItems composeUpsConfigurationSettingsSelectItems() {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(false);
        UpsConfigurationSettingsSelectItems settings = new UpsConfigurationSettingsSelectItems();
        // For other units, the object comes back with no lists set, and the language is never
        // looked up.
        if (applier.isThreePhase()) {
            getCookieLanguage();
            List<Integer> threePhaseAccessLevelValues = new ArrayList<>();
            List<String> threePhaseAccessLevelLabels = new ArrayList<>();
            for (Integer accessLevel : THREE_PHASE_ACCESS_LEVELS) {
                threePhaseAccessLevelValues.add(accessLevel);
                // Integer compared with int, so it is unboxed and compared by value.
                if (accessLevel == 0) {
                    threePhaseAccessLevelLabels.add(i18nMsg.getString(language, "none__config"));
                } else {
                    threePhaseAccessLevelLabels.add(accessLevel.toString());
                }
            }
            settings.setThreePhaseAccessLevelValues(threePhaseAccessLevelValues);
            settings.setThreePhaseAccessLevelLabels(threePhaseAccessLevelLabels);
        }
        return settings;
    }

    public UpsConfigurationSettings composeUpsConfigurationSettings() {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(false);
        UpsConfigurationSettings upsConfigurationSettings = new UpsConfigurationSettings();
        boolean isThreePhase = applier.isThreePhase();
        upsConfigurationSettings.setThreePhase(isThreePhase);
        if (isThreePhase) {
            // Set only for three-phase units; otherwise the access level is left at whatever the
            // new object holds.
            upsConfigurationSettings.setThreePhaseAccessLevel(dbSystemPreferenceService.getDbSystemPreference().getConfigAccessLevel());
        }
        return upsConfigurationSettings;
    }

    /**
     * The applier only answers isThreePhase here, which is why it is built with false. The write
     * goes to the preference store, not to the device: only the access level is changed on the
     * fetched preference before it is saved. On other units the call does nothing, and being void,
     * it reports nothing.
     */
    public void applyUpsConfigurationSettings(UpsConfigurationSettings upsConfigurationSettings) {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(false);
        boolean isThreePhase = applier.isThreePhase();
        if (isThreePhase) {
            DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
            dbSystemPreference.setConfigAccessLevel(upsConfigurationSettings.getThreePhaseAccessLevel());
            dbSystemPreferenceService.save(dbSystemPreference);
        }
    }
}
