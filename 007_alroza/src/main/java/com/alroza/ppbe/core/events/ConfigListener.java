package com.alroza.ppbe.core.events;

/**
 * To process configuration data changes
 */
public interface ConfigListener
{
	/**
	 * read configuration data after the table data have changed
	 */
	void onReceived(EventTable table);
}
