package com.alroza.ppbe.agent.web.model.connectedEquipment;

/**
 * The kind of outlet bank a piece of connected equipment is plugged into, as shown on the
 * connected equipment page: battery backed and surge protected, surge only, critical (CL) or
 * non-critical (NCL) load. NONE when the bank is unknown.
 */
public enum BankType {
    NONE,
    BATTERY,
    SURGE,
    CL,
    NCL
}
