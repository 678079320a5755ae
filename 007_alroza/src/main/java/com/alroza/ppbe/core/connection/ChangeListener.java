/*
 * Single callback with no arguments; Settings fires it from notifyListener.
 */
package com.alroza.ppbe.core.connection;

public interface ChangeListener {
	void onChanged();
}
