/*
 * Extends BackupConfigEntry with a minimum and maximum IntValue. Unlike FloatRangeEntry, it can be
 * built with either a page-number vector or a name array as its target list.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.IntValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;
import com.alroza.ppbe.agent.core.json.battery.backup.config.SpecialItem;

import java.util.Vector;

public class IntRangeEntry extends BackupConfigEntry {

    private IntValue intRangeMin;
    private IntValue intRangeMax;

    public IntRangeEntry(BoolValue primaryFlag, BoolValue secondaryFlag, String label,
                         Vector<Integer> pageNumbers, SpecialItem specialItem, MarkItem markItem,
                         BoolValue tertiaryFlag, IntValue intRangeMin, IntValue IntRangeMax) {

        // Uses the page-number base constructor, so names stays null on this entry.
        super(primaryFlag, secondaryFlag, label, pageNumbers, specialItem, markItem, tertiaryFlag);

        this.intRangeMin = intRangeMin;
        this.intRangeMax = IntRangeMax;
    }

    public IntRangeEntry(BoolValue primaryFlag, BoolValue secondaryFlag, String label,
                           String names[], SpecialItem specialItem, MarkItem markItem,
                             BoolValue tertiaryFlag, IntValue intRangeMin, IntValue IntRangeMax) {

        // Uses the name-array base constructor, so pageNumbers stays null. Both constructors store
        // the limits the same way, with the maximum passed in as IntRangeMax.
        super(primaryFlag, secondaryFlag, label, names, specialItem, markItem, tertiaryFlag);

        this.intRangeMin = intRangeMin;
        this.intRangeMax = IntRangeMax;
    }

    public IntValue getIntRangeMin() {
        return intRangeMin;
    }

    public IntValue getIntRangeMax() {
        return intRangeMax;
    }


}
