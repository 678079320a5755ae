package com.alroza.ppbe.core.json.inquiry;

/**
 * Holds a uri and a command. The fields are protected, so subclasses and package classes can set
 * them directly.
 */
public class Target {

	protected String uri;
	protected String command;

	/**
	 * @return the uri
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * @param uri
	 *            the uri to set
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * @return the command
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * @param command
	 *            the command to set
	 */
	public void setCommand(String command) {
		this.command = command;
	}
}
