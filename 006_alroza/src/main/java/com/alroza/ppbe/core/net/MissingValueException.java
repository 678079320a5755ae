package com.alroza.ppbe.core.net;

/** Thrown when a trap carries no value (or a null value) for the requested OID key. */
public class MissingValueException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param keyName the name of the OID key whose value is missing
	 */
	public MissingValueException(String keyName) {
		super("The value of " + keyName + " is missing.");
	}
}
