package com.alroza.utility.awarer;

/**
 * Thrown by a VaryAwarer onChanged overload that its subclass does not implement.
 */
public class OmitOnChangeMethodException extends Exception {

	private static final long serialVersionUID = 1L;

	public OmitOnChangeMethodException(String message) {
		super(message);
	}
}
