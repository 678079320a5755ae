/*
 * Reports whether a polled operation is still pending or has completed.
 */
package com.alroza.ppbe.center.core.actions;

public interface PollCheck {

	public boolean isPending();

	public boolean isCompleted();

}
