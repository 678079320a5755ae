package com.alroza.ppbe.agent.core.json.AdvanceSettings;

import com.alroza.ppbe.agent.core.jsonservice.ResponseObject;

public class SuccessObject implements ResponseObject {
    private Success success;

    public Success getSuccess() {
        return success;
    }

    public void setSuccess(Success success) {
        this.success = success;
    }

    /**
     * Hands back the wrapped Success as the generic payload; null until setSuccess runs.
     */
    @Override
    public Object getObject() {
        return success;
    }
}
