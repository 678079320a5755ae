/*
 * Builds and applies the three-phase configuration access-level setting for the web layer, keeping
 * the level in the stored system preference through DbSystemPreferenceService. Each method asks a
 * UpsConfigProxy whether the UPS is three-phase and does the access-level work only when it is. On
 * a single-phase unit the select items come back empty, the settings object carries only the flag,
 * and apply changes nothing.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationSettingOperator extends OperatorBase {
	@Autowired DbSystemPreferenceService dbSystemPreferenceService;
	/**
	 * Choices offered in the access-level select list, in this order; the same array supplies both
	 * the values and the labels.
	 */
	public final static Integer[] THREE_PHASE_ACCESS_LEVELS = {0, 1, 2, 3, 4, 5};
	
	public UpsConfigurationSettingsSelectItems composeUpsConfigurationSettingsSelectItems() {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(false);
		
		UpsConfigurationSettingsSelectItems selectItems = new UpsConfigurationSettingsSelectItems();
		
		if (upsConfig.isThreePhase()) {
			// Loads the cookie language into the inherited "language" field
			getCookieLanguage();
			
			List<Integer> threePhaseAccessLevelValues = new ArrayList<Integer>();
			List<String> threePhaseAccessLevelLabels = new ArrayList<String>();
			
			// Values and labels are parallel lists filled at the same index, so levels 0 to 5 give
			// values [0..5] and labels [localized "none__config", "1", "2", "3", "4", "5"].
			for (Integer accessLevel : THREE_PHASE_ACCESS_LEVELS) {
				threePhaseAccessLevelValues.add(accessLevel);
				if (accessLevel == 0) {
					threePhaseAccessLevelLabels.add(i18nMsg.getString(language, "none__config"));
				} else {
					threePhaseAccessLevelLabels.add(accessLevel.toString());
				}
			}
			
			selectItems.setThreePhaseAccessLevelValues(threePhaseAccessLevelValues);
			selectItems.setThreePhaseAccessLevelLabels(threePhaseAccessLevelLabels);
		}
		
		return selectItems;
	}
	
	public UpsConfigurationSettings composeUpsConfigurationSettings() {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(false);
		
		UpsConfigurationSettings config = new UpsConfigurationSettings();
		
		boolean threePhase = upsConfig.isThreePhase();
		config.setThreePhase(threePhase);
		if (threePhase) {
			// Initialize "threePhaseAccessLevel" to its current value
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
			config.setThreePhaseAccessLevel(dbSystemPreference.getConfigAccessLevel());
		}
		
		return config;
	}
	
	public void applyUpsConfigurationSettings(UpsConfigurationSettings config) {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(false);
		
		// Without three-phase the level in config is ignored and nothing reports that the apply
		// did nothing.
		if (upsConfig.isThreePhase()) {
			// Load the current preference record and change only its access level, so the other
			// fields are saved back as they were loaded.
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
			dbSystemPreference.setConfigAccessLevel(config.getThreePhaseAccessLevel());
			dbSystemPreferenceService.save(dbSystemPreference);
		}
	}
}
