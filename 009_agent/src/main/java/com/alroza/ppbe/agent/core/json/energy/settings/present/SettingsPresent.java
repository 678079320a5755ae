/*
 * Carries one country code string, which is null until setCountryCode supplies a value.
 */
package com.alroza.ppbe.agent.core.json.energy.settings.present;

public class SettingsPresent {
    private String countryCode;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
