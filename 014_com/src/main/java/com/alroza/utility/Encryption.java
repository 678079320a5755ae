package com.alroza.utility;

/**
 * A one-way encoding of a password or pass phrase into hex text.
 */
public interface Encryption {

	String encode(byte[] src);
}
