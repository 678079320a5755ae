/*
 * Completion hooks that hold a context object, set at construction, for subclasses to use.
 */
package com.alroza.ppbe.core.demand.async;

public abstract class ContextCallback<CONTEXT> {
	protected CONTEXT context = null;
	public ContextCallback(CONTEXT c) {
		this.context = c;
	}

	public abstract void done();
	public abstract void fail();
}
