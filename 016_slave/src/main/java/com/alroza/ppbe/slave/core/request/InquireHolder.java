/*
 * Wraps a deserialized inquire so handlers receive its payload through getObject.
 */
package com.alroza.ppbe.slave.core.request;

public interface InquireHolder {
	public Object getObject();
}
