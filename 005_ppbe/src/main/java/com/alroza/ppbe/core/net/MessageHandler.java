/*
 * Declares a callback that takes one message as a string.
 */
package com.alroza.ppbe.core.net;

public interface MessageHandler {

	void handle(String message);
	
}
