package com.alroza.ppbe.agent.web.model.eventactions;

import com.alroza.ppbe.agent.web.model.eventLogs.EventLevel;

/**
 * Mutable bean with no validation. Every field, including the Integer delays and the Boolean flag,
 * is null until set.
 */
public class EventActionData {

	/**
	 * Represents the event id
	 */
	private Integer eventId;
	
	/**
	 * Represents the event level
	 */
	private EventLevel level;
	
	/**
	 * Represents the event name
	 */
	private String name;
	
	/**
	 * Represents the shutdown delay
	 */
	private Integer shutdownDelay;

	/**
	 * Represents the notification send delay
	 */
	private Integer notificationSendDelay;
	
	/**
	 * Represents the notification resend delay
	 */
	private Integer notificationReSendDelay;
	
	/**
	 * Represents whether to invoke command
	 */
	private Boolean commandInvoke;
	
	/**
	 * Represents the command file name
	 */
	private String commandFileName;
	
	/**
	 * Represents the command execute duration
	 */
	private Integer commandExeDuration;
	
	/**
	 * Represents the command execute delay
	 */
	private Integer commandExeDelay;
	
	/**
	 * @return the eventId
	 */
	public Integer getEventId() {
		// Returns a boxed Integer. Compare with equals rather than ==, which matches only cached
		// small values.
		return eventId;
	}

	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(EventLevel level) {
		this.level = level;
	}

	/**
	 * @return the level
	 */
	public EventLevel getLevel() {
		// Null until setLevel is called, so a switch on this value would then throw
		// NullPointerException.
		return level;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param shutdownDelay the shutdownDelay to set
	 */
	public void setShutdownDelay(Integer shutdownDelay) {
		// Stored as given. Null, zero and negative values are all accepted here, and no unit is
		// enforced.
		this.shutdownDelay = shutdownDelay;
	}

	/**
	 * @return the shutdownDelay
	 */
	public Integer getShutdownDelay() {
		return shutdownDelay;
	}

	/**
	 * @param notificationSendDelay the notificationSendDelay to set
	 */
	public void setNotificationSendDelay(Integer notificationSendDelay) {
		this.notificationSendDelay = notificationSendDelay;
	}

	/**
	 * @return the notificationSendDelay
	 */
	public Integer getNotificationSendDelay() {
		return notificationSendDelay;
	}

	/**
	 * @param notificationReSendDelay the notificationReSendDelay to set
	 */
	public void setNotificationReSendDelay(Integer notificationReSendDelay) {
		this.notificationReSendDelay = notificationReSendDelay;
	}

	/**
	 * @return the notificationReSendDelay
	 */
	public Integer getNotificationReSendDelay() {
		return notificationReSendDelay;
	}

	/**
	 * @param commandInvoke the commandInvoke to set
	 */
	public void setCommandInvoke(Boolean commandInvoke) {
		this.commandInvoke = commandInvoke;
	}

	/**
	 * @return the commandInvoke
	 */
	public Boolean getCommandInvoke() {
		// May return null, so if (getCommandInvoke()) throws NullPointerException when unset;
		// Boolean.TRUE.equals(getCommandInvoke()) treats null as false.
		return commandInvoke;
	}

	/**
	 * @param commandFileName the commandFileName to set
	 */
	public void setCommandFileName(String commandFileName) {
		this.commandFileName = commandFileName;
	}

	/**
	 * @return the commandFileName
	 */
	public String getCommandFileName() {
		return commandFileName;
	}

	/**
	 * @param commandExeDuration the commandExeDuration to set
	 */
	public void setCommandExeDuration(Integer commandExeDuration) {
		this.commandExeDuration = commandExeDuration;
	}

	/**
	 * @return the commandExeDuration
	 */
	public Integer getCommandExeDuration() {
		return commandExeDuration;
	}

	/**
	 * @param commandExeDelay the commandExeDelay to set
	 */
	public void setCommandExeDelay(Integer commandExeDelay) {
		this.commandExeDelay = commandExeDelay;
	}

	/**
	 * @return the commandExeDelay
	 */
	public Integer getCommandExeDelay() {
		return commandExeDelay;
	}
}
