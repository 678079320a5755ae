/*
 * Callback contract through which listeners receive a PowerSystem when it is added or removed.
 */
package com.alroza.ppbe.core.team;

public abstract interface PowerSystemListener
{
	public abstract void onAdded(PowerSystem system);

	public abstract void onRemoved(PowerSystem system);
}
