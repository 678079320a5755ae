package com.alroza.ppbe.core.monitor;

/**
 * Something a monitor watches: it is looked at only while enabled, and is known by its id.
 */
public interface Monitorable {

	boolean isEnabled();

	int getId();
}
