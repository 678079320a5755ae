/*
 * Holds a result for a setting with floating-point limits: a minimum and maximum FloatValue, two
 * boolean flags and two special items, on top of the shared fields in BackupResultBase. It matches
 * IntBackupResult field for field, with FloatValue in place of IntValue. Every field has a setter,
 * so a caller can adjust the result after building it.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.FloatValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;
import com.alroza.ppbe.agent.core.json.battery.backup.config.SpecialItem;

public class FloatBackupResult extends BackupResultBase {
    private FloatValue rangeMin;
    private FloatValue rangeMax;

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

    public FloatValue getRangeMin() {
        return rangeMin;
    }

    public void setRangeMin(FloatValue rangeMin) {
        this.rangeMin = rangeMin;
    }

    public FloatValue getRangeMax() {
        return rangeMax;
    }

    public void setRangeMax(FloatValue rangeMax) {
        this.rangeMax = rangeMax;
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
     * Arguments come in a fixed order that mixes own and shared fields: primary flag, secondary
     * flag, mark item, both special items, error code, message, acknowledgement flag, minimum,
     * maximum and label. Swapping two arguments of the same type, such as the two flags or the two
     * special items, still compiles but stores each value in the other field.
     */
    public FloatBackupResult(BoolValue primaryFlag, BoolValue secondaryFlag,
                             MarkItem markItem,
                             SpecialItem specialItem, SpecialItem secondarySpecialItem,
                             Integer errorCode, String message,
                             BoolValue ackFlag, FloatValue rangeMin, FloatValue rangeMax,String label) {
        super(markItem, errorCode, message, ackFlag, label);

        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
        this.specialItem = specialItem;
        this.secondarySpecialItem = secondarySpecialItem;
        this.secondaryFlag = secondaryFlag;
        this.primaryFlag = primaryFlag;

    }

}
