/*
 * Keeps a context value of type CONTEXT for subclasses, which define the success and failure
 * handling.
 */
package com.alroza.ppbe.core.demand;

public abstract class DemandContext<CONTEXT> {
	
	protected CONTEXT context;
	
	public DemandContext(CONTEXT context) {
		this.context = context;
	}

	public abstract void done();
	
	public abstract void fail();
	

	
}
