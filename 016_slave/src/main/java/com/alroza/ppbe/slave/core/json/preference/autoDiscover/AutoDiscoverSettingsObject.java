/*
 * Wraps an AutoDiscoverSettings value for the InquireHolder interface; getObject returns the same
 * reference as getAutoDiscoverSettings, which is null until the setter runs.
 */
package com.alroza.ppbe.slave.core.json.preference.autoDiscover;

import com.alroza.ppbe.slave.core.request.InquireHolder;

public class AutoDiscoverSettingsObject implements InquireHolder{
    /**
     * Package-private field, so classes in this package can read it without the getter.
     */
    AutoDiscoverSettings autoDiscoverSettings;

    public AutoDiscoverSettings getAutoDiscoverSettings() {
        return autoDiscoverSettings;
    }

    public void setAutoDiscoverSettings(AutoDiscoverSettings autoDiscoverSettings) {
        this.autoDiscoverSettings = autoDiscoverSettings;
    }

    @Override
    public Object getObject() {
        return autoDiscoverSettings;
    }
}
