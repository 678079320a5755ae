/*
 * Abstract unit of work run through execute; NOOP is a shared instance whose execute does nothing.
 */
package com.alroza.ppbe.center.core.cache;

public abstract class Task {
	public static final Task NOOP = new Task() {
		@Override
		public void execute() {	}
	};
	public Task() { }
	public abstract void execute();
	
}
