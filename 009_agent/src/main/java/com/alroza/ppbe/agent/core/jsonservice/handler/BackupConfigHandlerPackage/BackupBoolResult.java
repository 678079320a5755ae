/*
 * Holds a result that adds two boolean values to the mark item, error code, message,
 * acknowledgement flag and label kept by BackupResultBase, with setters that let a caller change
 * either value after construction.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;

public class BackupBoolResult extends BackupResultBase {
    private BoolValue flagOne;
    private BoolValue flagTwo;

    public BoolValue getFlagOne() {
        return flagOne;
    }

    public void setFlagOne(BoolValue flagOne) {
        this.flagOne = flagOne;
    }

    public BoolValue getFlagTwo() {
        return flagTwo;
    }

    public void setFlagTwo(BoolValue flagTwo) {
        this.flagTwo = flagTwo;
    }

    public BackupBoolResult(MarkItem markItem,
                                 Integer errorCode, String message,
                                  BoolValue ackFlag, BoolValue flagOne, BoolValue flagTwo,String label) {
        // The shared fields go to the base constructor first, which Java requires, so this class
        // stores only its own two values.
        super(markItem, errorCode, message, ackFlag, label);

        this.flagOne = flagOne;
        this.flagTwo = flagTwo;

    }

}
