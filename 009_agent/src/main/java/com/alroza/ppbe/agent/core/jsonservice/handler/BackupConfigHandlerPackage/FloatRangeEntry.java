/*
 * Extends BackupConfigEntry with a minimum and maximum FloatValue, for an entry whose targets are
 * given as names.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.FloatValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;
import com.alroza.ppbe.agent.core.json.battery.backup.config.SpecialItem;

public class FloatRangeEntry extends BackupConfigEntry {

    private FloatValue rangeMin;
    private FloatValue rangeMax;

    public FloatRangeEntry(BoolValue primaryFlag, BoolValue secondaryFlag, String label,
                           String names[], SpecialItem specialItem, MarkItem markItem,
                             BoolValue tertiaryFlag, FloatValue rangeMin, FloatValue rangeMax) {

        // Only the names form of the base constructor is used, so getPageNumbers always returns
        // null on this entry. The two limits are stored exactly as given.
        super(primaryFlag, secondaryFlag, label, names, specialItem, markItem, tertiaryFlag);

        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
    }

    public FloatValue getRangeMin() {
        return rangeMin;
    }

    public FloatValue getRangeMax() {
        return rangeMax;
    }


}
