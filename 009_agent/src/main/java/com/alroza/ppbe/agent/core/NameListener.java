/*
 * Callback contract for adding, removing and announcing changes to names.
 */
package com.alroza.ppbe.agent.core;

public interface NameListener {

	public void add(String name);
	public void remove(String name);
	public void onNameChanged(String name);
}
