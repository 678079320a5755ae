/*
 * Holds a result for a setting with integer limits: a minimum and maximum IntValue, two boolean
 * flags and two special items, on top of the mark item, error code, message, acknowledgement flag
 * and label kept by BackupResultBase. It matches FloatBackupResult field for field apart from the
 * value type, and each field here has a setter.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.IntValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;
import com.alroza.ppbe.agent.core.json.battery.backup.config.SpecialItem;

public class IntBackupResult extends BackupResultBase {
    private IntValue intRangeMin;
    private IntValue intRangeMax;
    private BoolValue secondaryFlag;
    private SpecialItem specialItem;
    private SpecialItem secondarySpecialItem;
    private BoolValue primaryFlag;

    public BoolValue getPrimaryFlag() {
        return primaryFlag;
    }

    public void setPrimaryFlag(BoolValue primaryFlag) {
        this.primaryFlag = primaryFlag;
    }

    public IntValue getIntRangeMin() {
        return intRangeMin;
    }

    public void setIntRangeMin(IntValue intRangeMin) {
        this.intRangeMin = intRangeMin;
    }

    public IntValue getIntRangeMax() {
        return intRangeMax;
    }

    public void setIntRangeMax(IntValue intRangeMax) {
        this.intRangeMax = intRangeMax;
    }

    public BoolValue getSecondaryFlag() {
        return secondaryFlag;
    }

    public void setSecondaryFlag(BoolValue secondaryFlag) {
        this.secondaryFlag = secondaryFlag;
    }

    public SpecialItem getSpecialItem() {
        return specialItem;
    }

    public void setSpecialItem(SpecialItem specialItem) {
        this.specialItem = specialItem;
    }

    public SpecialItem getSecondarySpecialItem() {
        return secondarySpecialItem;
    }

    public void setSecondarySpecialItem(SpecialItem secondarySpecialItem) {
        this.secondarySpecialItem = secondarySpecialItem;
    }

    /**
     * The argument order is primary flag, secondary flag, mark item, special item, secondary
     * special item, error code, message, acknowledgement flag, minimum, maximum and label. The
     * maximum arrives as IntRangeMax and is stored in intRangeMax. Neighbouring arguments of the
     * same type still compile when swapped, so callers must keep this order.
     */
    public IntBackupResult(BoolValue primaryFlag, BoolValue secondaryFlag,
                             MarkItem markItem,
                             SpecialItem specialItem, SpecialItem secondarySpecialItem,
                             Integer errorCode, String message,
                             BoolValue ackFlag, IntValue intRangeMin, IntValue IntRangeMax,String label) {
        // The five shared fields go to BackupResultBase first.
        super(markItem, errorCode, message, ackFlag, label);

        this.intRangeMin = intRangeMin;
        this.intRangeMax = IntRangeMax;
        this.specialItem = specialItem;
        this.secondarySpecialItem = secondarySpecialItem;
        this.secondaryFlag = secondaryFlag;
        this.primaryFlag = primaryFlag;

    }

}
