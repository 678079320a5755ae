/*
 * A callback contract for receiving one text message through onMessage.
 */
package com.alroza.ppbe.core.net;

public interface MessageListener3 {
	public void onMessage(String message);
}
