/*
 * Contract for receiving one text message per call.
 */
package com.alroza.ppbe.core.net;

public interface MessageCallback {
	public void onMessage(String message);
}
