/*
 * One record that pulls together an availability flag, an id string and four sub-objects: Utility,
 * Output, Battery and System, each held by reference as given. Nothing is copied or checked, so
 * changes made later through a held sub-object show up in this record.
 */
package com.alroza.ppbe.agent.core.json.log.event.record;

public class LoggingRecord {
    /**
     * A primitive, so it defaults to false and can never be null, unlike the boxed fields in the
     * sub-objects.
     */
    protected boolean available;
    protected String  logId;
    protected Utility utility;
    protected Output output;
    protected Battery battery;
    /**
     * In this package the simple name System means the sibling class, not java.lang.System.
     */
    protected System system;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public Utility getUtility() {
        return utility;
    }

    public void setUtility(Utility utility) {
        this.utility = utility;
    }

    public Output getOutput() {
        return output;
    }

    public void setOutput(Output output) {
        this.output = output;
    }

    public Battery getBattery() {
        return battery;
    }

    public void setBattery(Battery battery) {
        this.battery = battery;
    }

    public System getSystem() {
        return system;
    }

    public void setSystem(System system) {
        this.system = system;
    }
}
