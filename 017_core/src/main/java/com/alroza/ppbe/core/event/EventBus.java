package com.alroza.ppbe.core.event;

/**
 * Passes applied events on to the operating system's event log.
 */
public interface EventBus {

	/**
	 * Tells whether PowerShell is installed, so events can be written through it.
	 */
	boolean isPowershellInstalled();
}
