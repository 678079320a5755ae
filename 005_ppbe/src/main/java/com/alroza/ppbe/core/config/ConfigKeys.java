/*
 * Defines the string keys for three configuration entries as shared constants, so every caller
 * spells each key the same way.
 */
package com.alroza.ppbe.core.config;

public class ConfigKeys {

	public static final String KEY_MODULAR_CONFIGURATION_LEVEL = "modular.configuration.level";

	public static final String KEY_INHIBIT_BYPASS_POWER_FAILURE = "inhibit.bypass.power.failure";

	public static final String KEY_VIRTUAL_APPLIANCE_SETTING = "virtual.appliance.setting";
}
