/*
 * Carries one country code string, which is null until setCountryCode is called.
 */
package com.alroza.ppbe.agent.core.json.energy.cost.present;

public class CostPresent {
    private String countryCode;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
