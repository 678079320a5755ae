/*
 * Holds the fields shared by BackupBoolResult, FloatBackupResult and IntBackupResult: a mark item,
 * a numeric error code, a message, an acknowledgement flag and a label. Each subclass passes these
 * five values up through this constructor before it stores its own fields.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;

public class BackupResultBase {

    private MarkItem markItem;
    private String message;
    private BoolValue ackFlag;
    private String label;
    /**
     * Set only through the constructor, because it has a getter but no setter.
     */
    private Integer errorCode;

    public BackupResultBase(MarkItem markItem,
                            Integer errorCode, String message,
                            BoolValue ackFlag, String label) {

        this.markItem = markItem;
        this.errorCode = errorCode;
        this.message = message;
        this.ackFlag = ackFlag;
        this.label = label;

    }

    public MarkItem getMarkItem() {
        return markItem;
    }

    public String getMessage() {
        return message;
    }

    public BoolValue getAckFlag() {
        return ackFlag;
    }

    public String getLabel() {
        return label;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setMarkItem(MarkItem markItem) {
        this.markItem = markItem;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAckFlag(BoolValue ackFlag) {
        this.ackFlag = ackFlag;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
