/*
 * Wraps one list of strings; there is no setter, so callers add entries through the list returned
 * by getVolts.
 */
package com.alroza.ppbe.agent.core.json.ebm.status;

import java.util.ArrayList;

public class BatteryPerVolts {
    ArrayList<String> volts = new ArrayList<>();

    public ArrayList<String> getVolts() {
        return volts;
    }
}
