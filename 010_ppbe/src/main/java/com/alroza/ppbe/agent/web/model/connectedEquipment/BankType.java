package com.alroza.ppbe.agent.web.model.connectedEquipment;

/**
 * The kind of outlet bank a piece of connected equipment is plugged into, as shown on the
 * connected equipment page: battery backed and surge protected, surge only, critical (CL) or
 * non-critical (NCL) load. NONE when the bank is unknown. value() is the text the page gets, spelt
 * as the power-equipment BankType spells the same kinds.
 */
public enum BankType {
    NONE("None"),
    BATTERY("Battery"),
    SURGE("Surge"),
    CL("CL"),
    NCL("NCL");

    private final String value;

    BankType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
