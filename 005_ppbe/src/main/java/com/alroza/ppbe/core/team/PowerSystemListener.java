package com.alroza.ppbe.core.team;

/**
 * Listener notified when a power system connects or disconnects.
 */
public interface PowerSystemListener 
{
	/**
	 * Called when the power system connected.
	 * 
	 * @param powerSystem the power system
	 */
	void onConnected(PowerSystem powerSystem);
	
	/**
	 * Called when the power system disconnected.
	 * 
	 * @param powerSystem the power system
	 */
	void onDisconnected(PowerSystem powerSystem);
}
