/*
 * Holds one advanced setting as an attribute name, a value and an action, either WRITE or LOAD,
 * set through plain setters and read back through getters; all fields start null.
 */
package com.alroza.ppbe.agent.core.json.AdvanceSettings;

public class Settings {
    private String attribute;
    private String value;
    private Action action;

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getValue() {
        return value;
    }

    public Action getAction() {
        return action;
    }

    public enum Action {
        WRITE, LOAD;
    }
}
