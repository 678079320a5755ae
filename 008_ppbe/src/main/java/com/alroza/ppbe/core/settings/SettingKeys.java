/*
 * Holds three public constant keys, in dotted lower-case form, used to look settings up by name.
 */
package com.alroza.ppbe.core.settings;

// keys under which settings are registered.
public class SettingKeys {
    public static final String powerFailureBypassKey = "inhibit.bypass.power.failure";
    public static final String modularLevelKey = "modular.configuration.level";
    public static final String virtualApplianceKey = "virtual.appliance.setting";
}
