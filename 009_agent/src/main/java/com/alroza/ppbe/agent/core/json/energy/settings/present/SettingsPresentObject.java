/*
 * Wraps a SettingsPresent for JsonWrapper; the field has no initializer, so getObject returns null
 * until setSettingsPresent runs.
 */
package com.alroza.ppbe.agent.core.json.energy.settings.present;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class SettingsPresentObject implements JsonWrapper {
    private SettingsPresent settingsPresent;

    public SettingsPresent getSettingsPresent() {
        return settingsPresent;
    }

    public void setSettingsPresent(SettingsPresent settingsPresent) {
        this.settingsPresent = settingsPresent;
    }

    @Override
    public Object getObject() {
        return settingsPresent;
    }
}
