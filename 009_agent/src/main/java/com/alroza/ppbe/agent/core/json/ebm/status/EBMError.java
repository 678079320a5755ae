/*
 * Gives each error state a fixed integer code, from 0 through 2.
 */
package com.alroza.ppbe.agent.core.json.ebm.status;

public enum EBMError {
    NORMAL(0),
    LOST_COMMUNICATION(1),
    COMMAND_FAULT(2);
    private int errorCode;

    EBMError(int code) {
        this.errorCode = code;
    }
}
