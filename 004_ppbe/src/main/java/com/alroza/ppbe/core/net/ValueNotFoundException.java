/*
 * A checked exception whose message appends " is not found." to the given text.
 */
package com.alroza.ppbe.core.net;

public class ValueNotFoundException extends Exception {
	private static final long serialVersionUID = -6723805244252261516L;

	public ValueNotFoundException(String message) {
		super("" + message + " is not found.");
	}
}
