/*
 * Holds a single success flag, which stays false until setSuccess is called.
 */
package com.alroza.ppbe.agent.core.json.preference.autoDiscover;

public class Success {

    private boolean success;

    public void setSuccess(boolean value) {
        success = value;
    }

    public boolean getSuccess() {
        return success;
    }
}
