/*
 * Holds a command file name together with an EventStage through plain getters and setters, with no
 * validation; both fields stay null until set.
 */
package com.alroza.ppbe.agent.web.model.advanced;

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
