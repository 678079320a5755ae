/*
 * Holds one attribute name, its string value and an Action of WRITE or LOAD. Each field has a
 * plain setter and getter with no checks, and stays null until its setter runs.
 */
package com.alroza.ppbe.slave.core.json.AdvanceSettings;

public class Settings {
    private String attribute;
    private String value;
    private Action action;
    public enum Action {
        WRITE, LOAD;
    }
    // Setter Method

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    // Getter Method

    public String getAttribute() {
        return attribute;
    }

    public String getValue() {
        return value;
    }

    public Action getAction() {
        return action;
    }
}
