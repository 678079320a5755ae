/*
 * Carries one boolean result that defaults to false. Unlike its neighbours, it does not implement
 * JsonWrapper.
 */
package com.alroza.ppbe.agent.core.json.preference.timezone;

public class CustomerTimeZoneSuccessfulObject {

    /**
     * Package-private, so classes in this package can read or write it without the accessors.
     */
    boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
