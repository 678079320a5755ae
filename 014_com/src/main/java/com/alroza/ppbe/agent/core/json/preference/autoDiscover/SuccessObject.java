/*
 * Wraps one Success instance behind JsonWrapper. getObject and getSuccess return the same
 * reference, which is null until setSuccess is called.
 */
package com.alroza.ppbe.agent.core.json.preference.autoDiscover;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class SuccessObject implements JsonWrapper {
    /**
     * The field has the same name as its type. In the setter and in getObject, the bare name
     * Success refers to this field.
     */
    private Success Success;

    public Success getSuccess() {
        return Success;
    }

    public void setSuccess(Success success) {
        Success = success;
    }

    @Override
    public Object getObject() {
        return Success;
    }
}
