/*
 * Two completion hooks: done for success, fail for failure.
 */
package com.alroza.ppbe.core.demand.async;

public interface Callback {
	public void done();
	public void fail();
}
