/*
 * Callback pair that DeviceManager2 calls after each add (onUpdate) and when a removal leaves its
 * device map empty (onEmpty).
 */
package com.alroza.ppbe.agent.core;

public interface DeviceCallback
{
	void onUpdate();

	void onEmpty();
}
