/*
 * Checked exception carrying no message or cause; its only constructor takes no arguments.
 */
package com.alroza.ppbe.slave.ui.web.exceptions;

public class UnavailableCommunicationException extends Exception {

	/** Serial version UID. */
	private static final long serialVersionUID = -416609895862015947L;

	/**
	 * Constructor.
	 */
	public UnavailableCommunicationException() {
		super();
	}

}
