/*
 * Carries a mark flag, its message and a configurable flag; mark and markMsg start null, while
 * configurable starts true.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public class MarkItem {

    protected Boolean mark;
    protected String markMsg;
    protected boolean configurable = true;

    public void setMark(Boolean value) {
        this.mark = value;
    }

    public void setMarkMsg(String value) {
        this.markMsg = value;
    }

    public void setConfigurable(boolean configurable) {
        this.configurable = configurable;
    }

    public Boolean isMark() {
        return mark;
    }

    public String getMarkMsg() {
        return markMsg;
    }

    /**
     * Autoboxes the primitive field, so unlike isMark this never returns null.
     */
    public Boolean isConfigurable() {
        return configurable;
    }

}
