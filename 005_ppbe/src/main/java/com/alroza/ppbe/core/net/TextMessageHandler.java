/*
 * Callback contract taking one address string for each handled message.
 */
package com.alroza.ppbe.core.net;

public interface TextMessageHandler {
	
	public void handleMessage(String address);

}
