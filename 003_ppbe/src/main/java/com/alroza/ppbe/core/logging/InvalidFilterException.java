package com.alroza.ppbe.core.logging;

/**
 * Thrown when the filter includes neither severity nor events.
 */
public class InvalidFilterException extends Exception {

	private static final long serialVersionUID = -1835499835458051522L;

	/**
	 * @see java.lang.Object#toString
	 */
	@Override
	public String toString () {
		// Returns fixed text; the exception carries no message or cause.
		return "Filter should include at least severity event.";
	}
};
