/*
 * Wraps one Success value. getObject returns the same field as getSuccess, so the Inquiry view and
 * the getter always agree.
 */
package com.alroza.ppbe.slave.core.json.AdvanceSettings;

import com.alroza.ppbe.slave.core.jsonservice.Inquiry;

public class SuccessObject implements Inquiry {
    private Success Success;

    // Getter Method
    public Success getSuccess() {
        return Success;
    }

    // Setter Method
    public void setSuccess(Success SuccessObject) {
        this.Success = SuccessObject;
    }

    @Override
    public Object getObject() {
        return Success;
    }
}
