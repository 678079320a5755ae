/*
 * Callback invoked with one key and value pair; it may throw any exception.
 */
package com.alroza.ppbe.core.net;

public interface PairCallback {

	public void process(String key, String value) throws Exception;
}
