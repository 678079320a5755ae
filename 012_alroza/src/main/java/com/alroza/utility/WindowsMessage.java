package com.alroza.utility;

import java.io.IOException;

public interface WindowsMessage {
	
	void postToLocal(String message) throws IOException;
	void postToAccessed(String message) throws IOException;
	void postToDomain(String message) throws IOException;
	void postToSpecific(String machineName, String message) throws IOException;
}
