/*
 * Bundles a Target, which carries uri and command strings, with an inquire string into one payload
 * with bean accessors.
 */
package com.alroza.ppbe.core.json.inquiry;

public class InquirePayload {
    private Target target;
    private String inquire;

    public void setTarget(Target value) {
        this.target = value;
    }

    public void setInquire(String value) {
        this.inquire = value;
    }
    public Target getTarget() {
        return target;
    }

    public String getInquire() {
        return inquire;
    }
}
