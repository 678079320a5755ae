/*
 * Holds two Integer values, less and bigger, that Jackson reads as the nested watt object of a
 * Layout; absent values stay null.
 */
package com.alroza.ppbe.core.json.outlet;

public  class Watt {
    private Integer less;
    private Integer bigger;

    public Watt() {
    }

    public Integer getLess() {
        return less;
    }

    public void setLess(Integer less) {
        this.less = less;
    }

    public Integer getBigger() {
        return bigger;
    }

    public void setBigger(Integer bigger) {
        this.bigger = bigger;
    }
}
