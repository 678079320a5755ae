/*
 * Carries a special string and a needRemove flag; both start null, and isNeedRemove returns the
 * boxed value, so callers must check for null before unboxing.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public class SpecialItem {

    protected Boolean needRemove;
    protected String special;


    public Boolean isNeedRemove() {
        return needRemove;
    }

    public void setNeedRemove(Boolean needRemove) {
        this.needRemove = needRemove;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }
}
