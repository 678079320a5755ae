/*
 * Callback contract for adding, removing and announcing changes to integer ids.
 */
package com.alroza.ppbe.agent.core;

public interface IdListener {

	public void add(int id);
	public void remove(int id);
	public void onIdChanged(int id);
}
