/*
 * Read-only view of an email attachment: its numeric id, name and string value.
 */
package com.alroza.ppbe.core.net;

public interface Attachment {
	int id();
	
	String name();
	
	String getValue();
}
