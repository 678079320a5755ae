/*
 * Pairs a command file name with an EventStage in a plain mutable bean; both fields stay null
 * until their setters are called.
 */
package com.alroza.ppbe.slave.web.model.advanced;

public class CommandTestData {
    private String commandFileName;
    private EventStage eventStage;

    public String getCommandFileName() {
        return commandFileName;
    }

    public void setCommandFileName(String commandFileName) {
        this.commandFileName = commandFileName;
    }

    public EventStage getEventStage() {
        return eventStage;
    }

    public void setEventStage(EventStage eventStage) {
        this.eventStage = eventStage;
    }
}
