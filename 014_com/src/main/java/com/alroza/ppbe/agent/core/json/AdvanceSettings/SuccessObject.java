/*
 * Wraps a Success for the JSON service layer: getObject hands back the same instance that
 * getSuccess returns, which is null until setSuccess is called.
 */
package com.alroza.ppbe.agent.core.json.AdvanceSettings;

import com.alroza.ppbe.slave.core.json.AdvanceSettings.Success;
import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class SuccessObject implements JsonWrapper {
    private Success success;

    public Success getSuccess() {
        return success;
    }

    public void setSuccess(Success success) {
        this.success = success;
    }

    @Override
    public Object getObject() {
        return success;
    }
}
