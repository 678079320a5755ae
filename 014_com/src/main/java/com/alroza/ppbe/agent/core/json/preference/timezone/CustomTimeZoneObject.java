/*
 * Wraps a CustomTimeZone for JsonWrapper. getCustomTimeZone and getObject both return the same
 * stored reference, which is null until setCustomTimeZone runs.
 */
package com.alroza.ppbe.agent.core.json.preference.timezone;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class CustomTimeZoneObject implements JsonWrapper {
    private CustomTimeZone customTimeZone;

    public CustomTimeZone getCustomTimeZone() {
        return customTimeZone;
    }

    public void setCustomTimeZone(CustomTimeZone customTimeZone) {
        this.customTimeZone = customTimeZone;
    }

    @Override
    public Object getObject() {
        return customTimeZone;
    }
}
