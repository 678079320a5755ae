/*
 * String constants naming individual settings; their values serve as lookup keys.
 */
package com.alroza.ppbe.core.setting.filter;

public class SettingKeys {

	//setting list
	public static final String LEVEL_KEY = "modular.configuration.level";
	public static final String INHIBIT_BYPASS_KEY = "inhibit.bypass.power.failure";
	public static final String VIRTUAL_APPLIANCE_KEY = "virtual.appliance.setting";
}
