/*
 * Contract for posting a text message to the local machine, to accessed users, to the domain or to
 * a named machine, optionally under a service name.
 */
package com.alroza.utility;

import java.io.IOException;

public interface WindowsMessage {
	
	void postToLocal(String serviceName, String message) throws IOException;
	void postToAccessed(String serviceName, String message) throws IOException;
	void postToDomain(String serviceName, String message) throws IOException;
	void postToSpecific(String machineName, String serviceName, String message) throws IOException;

	/**
	 * The overloads without a service name pass null for it.
	 */
	default void postToLocal(String message) throws IOException { postToLocal(null, message); }
	default void postToAccessed(String message) throws IOException { postToAccessed(null, message); }
	default void postToDomain(String message) throws IOException { postToDomain(null, message); }
	default void postToSpecific(String machineName, String message) throws IOException { postToSpecific(machineName, null, message); }
}
