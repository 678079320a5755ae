/*
 * Holds a single string value named any through bean accessors.
 */
package com.alroza.ppbe.core.json.inquiry;

public class Inquire {
    private String any;

    public String getAny() {
        return any;
    }

    public void setAny(String value) {
        this.any = value;
    }
}
