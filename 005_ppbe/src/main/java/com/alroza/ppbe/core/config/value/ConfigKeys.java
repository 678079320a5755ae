/*
 * Public string constants naming three configuration keys, so callers share one spelling of each.
 */
package com.alroza.ppbe.core.config.value;

public class ConfigKeys {
	public static final String MODULAR_CONFIGURATION_LEVEL_KEY = "modular.configuration.level";
	public static final String INHIBIT_BYPASS_POWER_FAILURE_KEY = "inhibit.bypass.power.failure";
	public static final String VIRTUAL_APPLIANCE_SETTING_KEY = "virtual.appliance.setting";
}
