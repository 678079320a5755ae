/*
 * Package-private contract exposing an active flag, an outlet id and an outlet count.
 */
package com.alroza.ppbe.agent.core;

interface OutletState
{
	boolean isActive();

	int getOutletId();

	int getOutletCount();
}
