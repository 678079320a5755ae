/*
 * Holds two firmware version strings, less and bigger, that Jackson reads as the nested
 * firmwareVersion object of a Layout through the no-argument constructor and setters.
 */
package com.alroza.ppbe.core.json.outlet;

public  class FirmwareVersion {
    private String less;
    private String bigger;

    public FirmwareVersion() {
    }

    public String getLess() {
        return less;
    }

    public void setLess(String less) {
        this.less = less;
    }

    public String getBigger() {
        return bigger;
    }

    public void setBigger(String bigger) {
        this.bigger = bigger;
    }
}
