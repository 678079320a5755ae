/*
 * Pairs a uri string with a command string; the fields are protected, so subclasses and classes in
 * this package can reach them directly.
 */
package com.alroza.ppbe.core.json.inquiry;

public class Target {
    protected String uri;
    protected String command;

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String value) {
        this.command = value;
    }
}
