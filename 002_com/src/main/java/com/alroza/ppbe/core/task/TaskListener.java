/*
 * Two no-argument callbacks, onStarted and onFinished, that every implementing class must supply.
 */
package com.alroza.ppbe.core.task;

public abstract interface TaskListener {
	public abstract void onStarted();

	public abstract void onFinished();
}
