/*
 * Wraps a Success for InquireHolder; getObject and getSuccess both return the stored reference,
 * null until set.
 */
package com.alroza.ppbe.slave.core.json.preference.autoDiscover;

import com.alroza.ppbe.slave.core.request.InquireHolder;

public class SuccessObject implements InquireHolder{
    /**
     * The field shares its name with its type; inside this class the bare name in an expression
     * refers to the field.
     */
    private Success Success;


    public Success getSuccess() {
        return Success;
    }

    public void setSuccess(Success Success) {
        this.Success = Success;
    }

    @Override
    public Object getObject() {
        return Success;
    }
}
